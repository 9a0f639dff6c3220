/*
 * Success payload of LoginResponse, pairing the session token that RegisterActivity stores through
 * UserDelegate with a user object whose nested user becomes the local profile.
 */
package com.dradanex.mall.app.login.network.response;

import com.dradanex.mall.lib.utils.base.model.WechatLoginUserBean;

import java.io.Serializable;

public class LoginWithChat implements Serializable {

    private String token;
    private WechatLoginUserBean user;

    public String getToken() {

        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public WechatLoginUserBean getUser() {

        return user;
    }

    public void setUser(WechatLoginUserBean user) {
        this.user = user;
    }
}
