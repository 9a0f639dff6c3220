/*
 * Polls the order status endpoint for one serial number and reports the outcome through
 * OrderCheckCallBack. Each looperRequest sends a GET. A pending status schedules the next call one
 * second later, so requests run one after another. requestCount caps how many are sent.
 */
package com.dradanex.mall.app.pay.network;

import android.os.Handler;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.mall.app.pay.network.response.OrderStatusResponse;

import java.util.HashMap;

// Polls the order status: 1 success, 10 still pending (retried up to 5 times), anything else failure.
public class CheckOrderStatus implements Runnable {


    private OrderCheckCallBack orderCheckCallBack;
    private String serialNumber;
    /**
     * Never reset, so reusing an instance continues the old count and may go straight to
     * orderStatusRecheck.
     */
    private int requestCount = 0;

    public CheckOrderStatus(OrderCheckCallBack orderCheckCallBack, String serialNumber) {
        this.orderCheckCallBack = orderCheckCallBack;
        this.serialNumber = serialNumber;
    }

    @Override
    public void run() {
        looperRequest();
    }

    private void looperRequest() {
        // Because the count is incremented before the check, at most five requests go out; the
        // sixth call sends none and asks the caller to recheck.
        requestCount++;
        if (requestCount > 5) {
            if (orderCheckCallBack != null) {
                orderCheckCallBack.orderStatusRecheck();
            }
            return;
        }
        // A null or empty serial number ends polling without calling any callback.
        if (serialNumber == null || serialNumber.length() == 0) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("sn_id", serialNumber);
        NetworkDelegate.getInstance().get(OrderStatusResponse.class, ApiParams.getOrderStatus, params, new CallBack<OrderStatusResponse>() {
            @Override
            public void onResponse(OrderStatusResponse response) {
                if (response.getRet() == 1) {
                    if (response.getData().getStatus() == 1) {//成功
                        if (orderCheckCallBack != null) {
                            orderCheckCallBack.setNormalOrderStatus();
                        }
                    } else if (response.getData().getStatus() == 10) {
                        //等待1s请求
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                looperRequest();
                            }
                        }, 1000);

                    } else {
                        if (orderCheckCallBack != null) {
                            // An unrecognised status calls the varargs method with no arguments,
                            // while a server error below passes its message.
                            orderCheckCallBack.orderStatusFailure();
                        }
                    }
                } else {
                    if (orderCheckCallBack != null) {
                        orderCheckCallBack.orderStatusFailure(response.getError().getMsg());
                    }
                }
            }

            public void onFailure(Exception e) {
                if (orderCheckCallBack != null) {
                    // A transport failure stops polling without a retry.
                    orderCheckCallBack.networkError();
                }
            }
        });

    }

    public interface OrderCheckCallBack {

        void orderStatusRecheck();

        void orderStatusFailure(String... msg);

        void setNormalOrderStatus();

        void networkError();

    }
}
