/*
 * Serializable payload that pairs a token string with the WechatLoginUserBean user; it is the data
 * field of LoginWithChatResponse.
 */
package com.dradanex.mall.network.response;

import java.io.Serializable;

public class LoginWithChat implements Serializable{

    private WechatLoginUserBean user;
    private String token;

    public String getToken() {
        return token;
    }

    public WechatLoginUserBean getUser() {
        return user;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(WechatLoginUserBean user) {
        this.user = user;
    }
}
