/*
 * Receives WeChat SDK callbacks and forwards them to the app over EventBus. onCreate creates the
 * API with Meta.APP_ID, registers it and passes the launching intent to handleIntent; onNewIntent
 * does the same for intents delivered to a running instance. Each request or response is wrapped
 * in an android.os.Message tagged with Meta.LOGIN_WECHAT_SEND_REQ or Meta.LOGIN_WECHAT_SEND_RESP,
 * posted to the default bus, and the activity then finishes.
 */
package com.dradanex.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.utils.CommonUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Meta.APP_ID, false);// 注册app
        api.registerApp(Meta.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Message message = new Message();
        message.what = Meta.LOGIN_WECHAT_SEND_REQ;
        message.obj = req;
        EventBus.getDefault().post(message);
        this.finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Message message = new Message();
        message.what = Meta.LOGIN_WECHAT_SEND_RESP;
        // A present transaction is parsed into arg1, so "7" gives 7; otherwise arg1 stays 0.
        // Non-numeric text makes parseInt throw NumberFormatException.
        if (CommonUtils.isNotNull(resp.transaction)) {
            message.arg1 = Integer.parseInt(resp.transaction);
        }
        message.obj = resp;
        EventBus.getDefault().post(message);
        this.finish();
    }
}
