/*
 * Posts the chosen city and pickup store ids to the server when startUpLoading is called, and only
 * for a signed-in user; the ids are fixed at construction.
 */
package com.dradanex.mall.app.order.presenter;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.app.order.network.ApiParamsOrder;

import java.util.HashMap;

/**
 * 上传用户选定的城市和自提点。A guest's choice stays on the device only, so nothing is sent
 * before sign-in.
 */
public class UpLoadingMsg {
    private String cityID;
    private String pickupStoreID;

    public UpLoadingMsg(String cityID, String pickupStoreID) {
        this.cityID = cityID;
        this.pickupStoreID = pickupStoreID;
    }

    public void startUpLoading() {
        // The login check runs at each call, not at construction, so an object built before
        // sign-in uploads once the user is signed in.
        if (!UserDelegate.getInstance().isLogin()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("city_id", cityID);
        params.put("pickup_store_id", pickupStoreID);
        NetworkDelegate.getInstance().post(String.class, ApiParamsOrder.updateUserPickupStore, params, new CallBack<String>() {
            @Override
            public void onResponse(String data) {
                // The reply is read as a plain string and only logged; nothing reports success or
                // failure to the caller.
                Logger.i("上传自提点：" + data);
            }

            @Override
            public void onFailure(Exception e) {
                Logger.e(e);
            }
        });
    }
}
