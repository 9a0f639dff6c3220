/*
 * Callback pair for a WeChat login: success receives the LoginResponse, failure receives nothing.
 */
package com.dradanex.mall.app.login.presenter;

import com.dradanex.mall.app.login.network.response.LoginResponse;

public interface WXLoginCallback {
    void wxSuccessLoginCallback(LoginResponse response);

    void wxFailLoginCallback();
}
