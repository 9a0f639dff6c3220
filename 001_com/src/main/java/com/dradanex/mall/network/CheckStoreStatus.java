/*
 * Asks the server whether one pickup store is usable and reports the answer as an int through
 * StoreStatusCallBack. run() puts the store id into a one-entry parameter map and issues an
 * asynchronous GET through the shared NetworkDelegate. The anonymous CallBack turns the outcome
 * into -1 or 1.
 */
package com.dradanex.mall.network;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.mall.network.response.StringResponse;

import java.util.HashMap;
import java.util.Map;

public class CheckStoreStatus implements Runnable {
    private String pickupStoreId;
    /**
     * May be null; every branch checks it before calling onUpdate, so a null callback makes the
     * request fire with no report.
     */
    StoreStatusCallBack statusCallBack;

    public CheckStoreStatus(String pickupStoreId, StoreStatusCallBack statusCallBack) {
        this.pickupStoreId = pickupStoreId;
        this.statusCallBack = statusCallBack;
    }

    @Override
    public void run() {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("pickup_store_id", pickupStoreId);
        NetworkDelegate.getInstance().
                get(StringResponse.class
                        , "https://mall.shop.example/app/pickupStore/CheckPickupStoreStatus", paraMap, new CallBack<StringResponse>() {
                    @Override
                    public void onFailure(Exception e) {
                        // A network failure reports 1, the same value as an ordinary reply, so
                        // callers cannot tell it apart from success.
                        if (statusCallBack != null) {
                            statusCallBack.onUpdate(1);
                        }
                    }

                    @Override
                    public void onResponse(StringResponse response) {
                        // error code 603 marks the pickup store as unavailable
                        if (response.getRet() == 0
                                && response.getError().getCode() == 603) {
                            if (statusCallBack != null) {
                                statusCallBack.onUpdate(-1);
                            }
                        } else {
                            if (statusCallBack != null) {
                                statusCallBack.onUpdate(1);
                            }
                        }
                    }
                });
    }

    /**
     * onUpdate receives only -1 or 1 from this class.
     */
    public interface StoreStatusCallBack {
        void onUpdate(int status);
    }
}
