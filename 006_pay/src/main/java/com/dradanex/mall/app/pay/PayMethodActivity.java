/*
 * Pay-method screen, opened for an order (extra "order") by PayApplication: the order number,
 * goods count, amount and the time left to pay. Paying asks the server for the WeChat pay
 * parameters (wechatPay/getPayParam) and sends the pay request. WeChat answers through
 * WXPayEntryActivity (EventBus 1042); the server then says, through CheckOrderStatus, whether the
 * order is paid, and the result screen shows it.
 */
package com.dradanex.mall.app.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.NoDoubleClickListener;
import com.dradanex.lib.utils.RestTimeCounter;
import com.dradanex.lib.utils.ToastUtils;
import com.dradanex.mall.app.pay.network.ApiParams;
import com.dradanex.mall.app.pay.network.CheckOrderStatus;
import com.dradanex.mall.app.pay.network.response.PayParamResponse;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.base.model.GoodsBean;
import com.dradanex.mall.lib.utils.base.model.OrderBean;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.dradanex.mall.lib.utils.views.TitleBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

/**
 * Implements CheckOrderStatus.OrderCheckCallBack so the status check after WeChat's answer reports
 * back here; each of its outcomes ends in showResult or networkError.
 */
public class PayMethodActivity extends MallBaseActivity implements CheckOrderStatus.OrderCheckCallBack {

    public static final String ORDER = "order";

    private OrderBean mOrder;
    private NetworkStatLayout mNetStat;
    private View mMakeSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_method);
        // The order extra is required: every label, the countdown and both requests read mOrder
        // without a null check.
        mOrder = (OrderBean) getIntent().getSerializableExtra(ORDER);
        ((TitleBar) findViewById(R.id.title_bar)).setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNetStat = (NetworkStatLayout) findViewById(R.id.layout_net_stat);
        mMakeSure = findViewById(R.id.pay_method_make_sure);

        // Goods count is the sum of each item's quantity, so items of 2 and 3 show 5; a null item
        // list shows 0.
        int num = 0;
        if (mOrder.getItem() != null) {
            for (GoodsBean goodsBean : mOrder.getItem()) {
                num += goodsBean.getNum();
            }
        }
        // Formatted once and shown in both the summary line and the pay button's label, the latter
        // with a ¥ prefix.
        String price = CommonUtils.getTwoPoint(String.valueOf(mOrder.getTotalAmount()));
        ((TextView) findViewById(R.id.pay_method_sn)).setText(getString(R.string.pay_method_sn, mOrder.getSerial_number()));
        ((TextView) findViewById(R.id.pay_method_num)).setText(getString(R.string.pay_method_num, num));
        ((TextView) findViewById(R.id.pay_method_price)).setText(getString(R.string.pay_method_price, price));
        ((TextView) findViewById(R.id.pay_method_make_sure_price)).setText("¥" + price);

        // The counter is given the remaining time and a 1000 step, and its count callback rewrites
        // this label on every tick.
        final TextView restTime = (TextView) findViewById(R.id.pay_order_rest_time);
        // close_time and now_time are the server's times, so the phone's clock does not matter.
        runOnUiThread(new RestTimeCounter(this, mOrder.getClose_time() - mOrder.getNow_time(), 1000,
                new RestTimeCounter.CounterCallBack() {
                    @Override
                    public void count(long restTimes) {
                        restTime.setText(getString(R.string.pay_method_rest_time, CommonUtils.formatDateTime("00:mm:ss", restTimes)));
                        // The server closes the order when the time is up.
                        mMakeSure.setEnabled(restTimes > 0);
                    }
                }));

        // Each accepted click posts a new pay-parameter request, so a retry after a failed or
        // cancelled payment starts from a new request.
        mMakeSure.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                requestPayParam();
            }
        });
        // Registered only after the views are set up, and unregistered in onDestroy so a closed
        // screen stops receiving WeChat's answer.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void requestPayParam() {
        // Stat 2 is set while a request runs and 0 when it ends; the response, networkError and
        // showResult all set it back, so every outcome clears it.
        mNetStat.setStat(2);
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn_id", mOrder.getSerial_number());
        NetworkDelegate.getInstance().post(PayParamResponse.class, ApiParams.payOrderUrl, params, new CallBack<PayParamResponse>() {
            @Override
            public void onResponse(PayParamResponse response) {
                mNetStat.setStat(0);
                // Success needs both ret 1 and data; ret 1 without data, or a failure without an
                // error object, ends silently with only the status cleared.
                if (response.getRet() == 1 && response.getData() != null) {
                    sendPayReq(response.getData());
                } else if (response.getError() != null) {
                    ToastUtils.showShortToast(response.getError().getMsg());
                }
            }

            @Override
            public void onFailure(Exception e) {
                networkError();
            }
        });
    }

    private void sendPayReq(PayParamResponse.PayParam param) {
        PayReq req = new PayReq();
        req.appId = param.appid;
        req.partnerId = param.partnerid;
        req.prepayId = param.prepayid;
        req.nonceStr = param.noncestr;
        req.timeStamp = param.timestamp;
        req.packageValue = param.packageValue;
        req.sign = param.sign;
        // extData carries the order's serial number with the pay request.
        req.extData = mOrder.getSerial_number();
        IWXAPI api = WXAPIFactory.createWXAPI(this, Meta.APP_ID);
        // The app is registered with the same id the API object was made with before the request
        // is sent.
        api.registerApp(Meta.APP_ID);
        api.sendReq(req);
    }

    /**
     * WeChat's answer (WXPayEntryActivity, 1042). Paid or not, the server has the last word: its
     * status of the order is asked for.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayMessage(Message message) {
        // Any other Message on the bus is ignored here.
        if (message.what == Meta.PAY_WECHAT_RECV_RESP) {
            mNetStat.setStat(2);
            // The check runs against this order's serial number and answers through the callback
            // methods below.
            new CheckOrderStatus(this, mOrder.getSerial_number()).run();
        }
    }

    @Override
    public void setNormalOrderStatus() {
        showResult(PayResultActivity.STATUS_PAID);
    }

    @Override
    public void orderStatusFailure(String... msg) {
        // Only the first message, if any, is shown; the screen then moves on as unpaid either way.
        if (msg.length > 0) {
            ToastUtils.showShortToast(msg[0]);
        }
        showResult(PayResultActivity.STATUS_UNPAID);
    }

    @Override
    public void orderStatusRecheck() {
        showResult(PayResultActivity.STATUS_PENDING);
    }

    @Override
    public void networkError() {
        // Only clears the loading status and shows the no-network text; the screen stays open so
        // the user can tap pay again.
        mNetStat.setStat(0);
        ToastUtils.showShortToast(getString(com.dradanex.mall.lib.utils.R.string.lib_common_no_net));
    }

    /**
     * Passes the same order on and finishes this screen, so going back from the result does not
     * return to paying.
     */
    private void showResult(int status) {
        mNetStat.setStat(0);
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra(PayResultActivity.ORDER, mOrder);
        intent.putExtra(PayResultActivity.STATUS, status);
        startActivity(intent);
        finish();
    }
}
