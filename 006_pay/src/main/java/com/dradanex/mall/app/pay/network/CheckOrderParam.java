/*
 * Asks the server to check a prospective order and returns the confirmation data through a
 * LoadCallBack. run() serialises every cart item plus the user, city, store, delivery type and
 * total into a POST. onResponse parses the reply's data object into ConfirmData with Gson, and any
 * other outcome yields null.
 */
package com.dradanex.mall.app.pay.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.LoadCallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.mall.app.pay.bean.ConfirmData;
import com.dradanex.mall.app.pay.network.response.ConfirmOrderResponse;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;

import java.util.HashMap;
import java.util.List;

/**
 * 请求确认页面数据
 */
public class CheckOrderParam implements Runnable, CallBack<ConfirmOrderResponse> {
    private LoadCallBack<ConfirmData> loadCallBack;
    private List<CartGoodsBean> cartGoodsBeans;
    private int userId, cityId;
    private int deliverType;
    /**
     * Never changed, so every request carries type "1", sent as a string.
     */
    private int type = 1;
    private int pickupStoreId;
    private double totalAmount;
    private Gson gson = new Gson();

    public CheckOrderParam setLoadCallBack(LoadCallBack<ConfirmData> loadCallBack) {
        this.loadCallBack = loadCallBack;
        return this;
    }

    public CheckOrderParam(List<CartGoodsBean> cartGoodsBeans,
                           int userId, int deliverType, double totalAmount, int pickupStoreId, int cityId) {
        this.cartGoodsBeans = cartGoodsBeans;
        this.userId = userId;
        this.deliverType = deliverType;
        this.totalAmount = totalAmount;
        this.pickupStoreId = pickupStoreId;
        this.cityId = cityId;
    }

    @Override
    public void run() {
        JsonObject orderItems = new JsonObject();
        // Unlike AddOrder, every item is included regardless of pay type. The list must be
        // non-null, because it is iterated without a check.
        for (int i = 0; i < cartGoodsBeans.size(); i++) {
            CartGoodsBean cartGoodsBean = cartGoodsBeans.get(i);
            JsonObject object = new JsonObject();
            object.addProperty("goods_id", String.valueOf(cartGoodsBean.getCi_id()));
            object.addProperty("name", cartGoodsBean.getName());
            object.addProperty("num", cartGoodsBean.getCi_num());
            orderItems.add(String.valueOf(i), object);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_item", orderItems);
        params.put("user_id", userId);
        params.put("deliver_type", deliverType);
        // The total is sent in cents as decimal text, so 12.5 becomes "1250.0".
        params.put("total_amount", String.valueOf(totalAmount * 100));
        params.put("type", String.valueOf(type));
        // For delivery type 2 only, a window from now to 100 minutes later (100·60·1000 =
        // 6,000,000 ms) is sent in milliseconds.
        if (deliverType == Meta.DELIVER_TYPE_DELI) {
            params.put("deliver_time_start", System.currentTimeMillis());
            params.put("deliver_time_end", System.currentTimeMillis() + 100 * 60 * 1000);
        }

        params.put("city_id", cityId);
        params.put("pickup_store_id", pickupStoreId);
        NetworkDelegate.getInstance().post(ConfirmOrderResponse.class, ApiParams.checkOrderParam, params, this);
    }


    @Override
    public void onResponse(ConfirmOrderResponse confirmOrderResponse) {
        ConfirmData confirmData = null;
        if (confirmOrderResponse != null) {
            JsonElement jsonElement = confirmOrderResponse.getData();
            // A missing or non-object data element, such as an array or JSON null, leaves
            // confirmData null, and the callback still fires.
            if (jsonElement != null && jsonElement.isJsonObject()) {
                confirmData = gson.fromJson(confirmOrderResponse.getData(), ConfirmData.class);
            }
        }
        if (loadCallBack != null) {
            loadCallBack.onLoad(confirmData);
        }
    }

    /**
     * A failure reports null, the same result as a reply that cannot be parsed.
     */
    public void onFailure(Exception e) {
        if (loadCallBack != null) {
            loadCallBack.onLoad(null);
        }
    }

}
