/*
 * Stand-in for the WeChat SDK (sign-in, share, pay), which is not served by any registry here.
 * WXAPIFactory gives an IWXAPI that answers as an installed WeChat app (see StandInApi).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
