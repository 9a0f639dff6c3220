/*
 * Stand-in for the WeChat SDK (sign-in, share, pay), which is not served by any registry here.
 * WXAPIFactory gives an IWXAPI that answers as an installed WeChat app (see StandInApi).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
