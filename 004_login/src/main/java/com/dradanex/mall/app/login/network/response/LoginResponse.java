/*
 * Response body for login and phone registration: RegisterActivity treats ret 1 as success,
 * reading the token and user from data, and ret 0 as failure, showing the message from error.
 */
package com.dradanex.mall.app.login.network.response;

import java.io.Serializable;

/**
 * 用户登陆,用户注册返回response
 */
public class LoginResponse implements Serializable {

    private int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    private LoginWithChat data;
    private GetCodeFaile error;

    public LoginWithChat getData() {
        return data;
    }

    public GetCodeFaile getError() {
        return error;
    }

    public void setError(GetCodeFaile error) {
        this.error = error;
    }

    public void setData(LoginWithChat data) {
        this.data = data;
    }
}
