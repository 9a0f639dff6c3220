/*
 * Stand-in for the WeChat SDK (sign-in, share, pay), which is not served by any registry here.
 * WXAPIFactory gives an IWXAPI that answers as an installed WeChat app (see StandInApi).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return PayReq.TYPE;
    }
}
