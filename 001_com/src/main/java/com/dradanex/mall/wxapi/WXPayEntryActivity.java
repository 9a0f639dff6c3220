/*
 * Activity through which the WeChat SDK delivers payment callbacks. It creates the API with
 * Meta.APP_ID using the two-argument factory and, unlike the login entry, never calls registerApp.
 * The launching intent, and later any new intent, goes to handleIntent with this activity as
 * handler.
 */
package com.dradanex.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.dradanex.lib.common.Meta;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Payment callbacks are reposted on EventBus, with Meta.PAY_WECHAT_SEND_REQ for requests and
 * Meta.PAY_WECHAT_RECV_RESP for responses.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Meta.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the one now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Message message = new Message();
        message.what = Meta.PAY_WECHAT_SEND_REQ;
        message.obj = req;
        // Unlike onResp, a request does not finish the activity, so it stays open after posting.
        EventBus.getDefault().post(message);
    }

    @Override
    public void onResp(BaseResp resp) {
        Message message = new Message();
        message.what = Meta.PAY_WECHAT_RECV_RESP;
        message.obj = resp;
        // The response is posted before finish, so subscribers receive it while the activity
        // closes.
        EventBus.getDefault().post(message);
        this.finish();
    }
}
