/*
 * Stand-in for the WeChat SDK (sign-in, share, pay), which is not served by any registry here.
 * WXAPIFactory gives an IWXAPI that answers as an installed WeChat app (see StandInApi).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
