/*
 * Fetches delivery options for a cart, city and pickup store, and hands the result to a
 * LoadCallBack. run() posts goods quantities keyed by goods id. onResponse passes the reply's data
 * when ret is successful, or null otherwise.
 */
package com.dradanex.mall.app.pay.network;

import com.google.gson.JsonObject;
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.LoadCallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.mall.app.pay.bean.GetDeliveryInfoData;
import com.dradanex.mall.app.pay.network.response.GetOrderDeliveryAmountResponse;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;

import java.util.HashMap;
import java.util.List;

public class GetDeliveryInfo implements Runnable, CallBack<GetOrderDeliveryAmountResponse> {
    private LoadCallBack<GetDeliveryInfoData> loadCallBack;
    private List<CartGoodsBean> cartGoodsBeans;
    private String pickupStoreId;
    private String cityId;

    public GetDeliveryInfo setLoadCallBack(LoadCallBack<GetDeliveryInfoData> loadCallBack) {
        this.loadCallBack = loadCallBack;
        return this;
    }

    public GetDeliveryInfo(List<CartGoodsBean> cartGoodsBeans, String cityId, String pickupStoreId) {
        this.cartGoodsBeans = cartGoodsBeans;
        this.cityId = cityId;
        this.pickupStoreId = pickupStoreId;
    }


    @Override
    public void run() {
        JsonObject ciInfos = new JsonObject();
        for (int i = 0; i < cartGoodsBeans.size(); i++) {
            CartGoodsBean cartGoodsBean = cartGoodsBeans.get(i);
            // Keys are goods ids, so the lines of one goods (a bought line and its gift) are
            // added up: entries 7→2 then 7→3 send "7": 5.
            String ciId = String.valueOf(cartGoodsBean.getCi_id());
            ciInfos.addProperty(ciId, cartGoodsBean.getCi_num() + (ciInfos.has(ciId) ? ciInfos.get(ciId).getAsInt() : 0));
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("ci_info", ciInfos);
        // The city and store ids are sent as the strings given, with no check for null or empty
        // values.
        params.put("city_id", cityId);
        params.put("pickup_store_id", pickupStoreId);
        NetworkDelegate.getInstance().post(GetOrderDeliveryAmountResponse.class, ApiParams.getDeliveryInfo, params, this);
    }

    @Override
    public void onResponse(GetOrderDeliveryAmountResponse response) {
        // A successful ret passes the data on even if it is null; a null response or any other ret
        // gives null.
        if (response != null && response.getRet() == 1) {
            GetDeliveryInfoData data = response.getData();
            if (loadCallBack != null) {
                loadCallBack.onLoad(data);
                // Returning here keeps the callback from firing twice. When there is no callback,
                // both branches do nothing.
                return;
            }
        }
        if (loadCallBack != null) {
            loadCallBack.onLoad(null);
        }
    }

    public void onFailure(Exception e) {
        if (loadCallBack != null) {
            loadCallBack.onLoad(null);
        }
    }
}
