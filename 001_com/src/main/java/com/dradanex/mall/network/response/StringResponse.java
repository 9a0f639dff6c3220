/*
 * Response envelope whose data payload is a plain String; CheckStoreStatus reads only ret and the
 * inherited error.
 */
package com.dradanex.mall.network.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;

public class StringResponse extends BaseErrorBean {
    private int ret;
    private String data;

    public String getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }
}
