/*
 * Creates the process-wide WeChat API handle that LoginActivity reaches through the static api
 * field, and registers the app id with it. It then loads the app configuration and initializes the
 * network manager before any login request can be made.
 */
package com.dradanex.mall.app.login;

import android.app.Application;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.NetworkMgr;
import com.dradanex.lib.utils.Logger;
import com.dradanex.lib.utils.SharePreferenceUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class LoginApplication extends Application {

    /**
     * Assigned in onCreate and read by LoginActivity.loginByWechat, so it is null until the
     * Application has started.
     */
    public static IWXAPI api;

    private final static String WECHAT_APP_ID = Meta.APP_ID; // 注册码

    @Override
    public void onCreate() {
        super.onCreate();
        // 微信申请全局变量api
        api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false);
        // 微信注册
        api.registerApp(WECHAT_APP_ID);

        SharePreferenceUtils.getAppConfig(getApplicationContext());

        //网络
        NetworkMgr.getInstance().init(getApplicationContext(), false);

        Logger.i("mx_init_tag", "登录插件已初始化");
    }
}
