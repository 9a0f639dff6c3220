/*
 * Stand-in for the WeChat SDK: answers as an installed WeChat app would, by starting the app's
 * own .wxapi activities with the answer in the intent. Sign-in is granted with a code that names
 * this device's WeChat identity ("wxcode-" + open id), which the server stand-in accepts; a share
 * succeeds; a payment never does (billing stand-in): it always comes back cancelled, unpaid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

class StandInApi implements IWXAPI {
    private final Context context;

    StandInApi(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true here, whether or not WeChat is on the device, unlike the real SDK, which
        // checks for the installed WeChat app.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        String target = req instanceof PayReq ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
        Intent intent = new Intent().setClassName(context, context.getPackageName() + target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("wx_type", req.getType());
        intent.putExtra("wx_transaction", req.transaction);
        if (req instanceof SendAuth.Req) {
            intent.putExtra("wx_err_code", BaseResp.ErrCode.ERR_OK);
            intent.putExtra("wx_code", "wxcode-" + openId());
            intent.putExtra("wx_state", ((SendAuth.Req) req).state);
        } else if (req instanceof PayReq) {
            // A payment always comes back as cancelled by the user, so no payment ever succeeds
            // here.
            intent.putExtra("wx_err_code", BaseResp.ErrCode.ERR_USER_CANCEL);
            intent.putExtra("wx_prepay_id", ((PayReq) req).prepayId);
            intent.putExtra("wx_ext_data", ((PayReq) req).extData);
        } else {
            intent.putExtra("wx_err_code", BaseResp.ErrCode.ERR_OK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra("wx_type")) {
            return false;
        }
        int type = intent.getIntExtra("wx_type", 0);
        BaseResp resp;
        if (type == SendAuth.TYPE) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra("wx_code");
            auth.state = intent.getStringExtra("wx_state");
            resp = auth;
        } else if (type == PayReq.TYPE) {
            PayResp pay = new PayResp();
            pay.prepayId = intent.getStringExtra("wx_prepay_id");
            pay.extData = intent.getStringExtra("wx_ext_data");
            resp = pay;
        } else {
            resp = new SendMessageToWX.Resp();
        }
        resp.errCode = intent.getIntExtra("wx_err_code", BaseResp.ErrCode.ERR_COMM);
        resp.transaction = intent.getStringExtra("wx_transaction");
        resp.openId = openId();
        handler.onResp(resp);
        return true;
    }

    /** This device's WeChat identity, made once. */
    private String openId() {
        SharedPreferences prefs = context.getSharedPreferences("wechat_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("open_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("open_id", id).apply();
        }
        return id;
    }
}
