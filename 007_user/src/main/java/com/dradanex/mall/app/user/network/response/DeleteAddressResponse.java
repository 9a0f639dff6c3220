/*
 * A reply whose data is a short text for the user (address deleted, logged out), with error
 * details inherited from BaseErrorBean.
 */
package com.dradanex.mall.app.user.network.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;

public class DeleteAddressResponse extends BaseErrorBean {
    private int ret;
    private String data;

    public int getRet() {
        return ret;
    }

    public String getData() {
        return data;
    }
}
