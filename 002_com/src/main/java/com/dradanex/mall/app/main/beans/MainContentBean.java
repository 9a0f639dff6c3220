/*
 * Pairs a MainType view type with its section bean as one main-page list entry; both are fixed at
 * construction.
 */
package com.dradanex.mall.app.main.beans;

public class MainContentBean {
    private int type;
    private MainBaseBean mainBean;
    public MainContentBean(int type, MainBaseBean mainBean) {
        super();
        this.type = type;
        this.mainBean = mainBean;
    }

    public int getType() {
        return type;
    }

    public MainBaseBean getMainBean() {
        return mainBean;
    }
}
