/*
 * Handles the reply to the access check that SplashActivity.checkLogin sends. On success it stores
 * a returned token, or it publishes the returned user through saveUserBean. On failure it sets
 * Meta.isClear from the error code.
 */
package com.dradanex.mall;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;
import com.dradanex.mall.network.response.LoginWithChatResponse;

class LoginCheckCallback implements CallBack {
    final SplashActivity activity;

    LoginCheckCallback(SplashActivity activity) {
        this.activity = activity;
    }

    public void handleLoginResponse(LoginWithChatResponse response) {
        if (response.getRet() == 1) {
            // A reply with no token saves the user record; a reply with a token only stores the
            // token.
            if (CommonUtils.isNull(response.getData().getToken())) {
                activity.saveUserBean(response.getData().getUser().getUser());
            } else {
                UserDelegate.getInstance().putToken(response.getData().getToken());
            }
        } else {
            // Error code 40001 sets the clear flag and reinitializes the database; any other error
            // code resets the flag to false.
            if (40001 == response.getError().getCode()) {
                Meta.isClear = true;
                DatabaseMgr.getInstance().init(activity.getApplicationContext()); // 插件可能已初始化数据库，此时清除
            } else {
                Meta.isClear = false;
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        handleLoginResponse((LoginWithChatResponse) response);
    }

    /**
     * Failures are ignored, so Meta.isClear keeps whatever value it had before.
     */
    @Override
    public void onFailure(Exception error) {}
}
