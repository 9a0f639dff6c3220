/*
 * Response envelope holding an int ret and a LoginWithChat payload, plus whatever members it
 * inherits from BaseErrorBean.
 */
package com.dradanex.mall.network.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;

import java.io.Serializable;

public class LoginWithChatResponse extends BaseErrorBean implements Serializable {

    private int ret;
    private LoginWithChat data;

    public LoginWithChat getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public void setData(LoginWithChat data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

}
