/*
 * Carries the menu items that MainItemMenu binds to its entry slots; like BannerBean it has no
 * children, so the child methods return -1, null, 0 and false.
 */
package com.dradanex.mall.app.main.beans;

import java.util.ArrayList;
import java.util.List;

public class IconBean extends MainBaseBean {
    /**
     * Empty by default, so a bean with no data set hides every menu slot.
     */
    private List<MainDetailBean> data = new ArrayList<>();

    public List<MainDetailBean> getData() {
        return data;
    }

    public void setData(List<MainDetailBean> data) {
        this.data = data;
    }

    @Override
    public int getChildType(int position) {
        return -1;
    }

    @Override
    public Object getChild(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public String getClassName() {
        return "IconBean";
    }

    @Override
    public boolean hasChild() {
        return false;
    }
}
