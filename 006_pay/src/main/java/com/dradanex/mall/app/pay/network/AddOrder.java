/*
 * Submits an order built from cart items and, when the reply arrives, either hands the created
 * order to the caller or shows why it failed. run() builds the parameters and posts them with this
 * object as the network callback. onResponse or onFailure then calls the LoadCallBack, passing
 * null on every path except a created order. Delivery times arrive in milliseconds and are sent in
 * seconds. On success the items are cleared from the cart.
 */
package com.dradanex.mall.app.pay.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.LoadCallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.utils.ToastUtils;
import com.dradanex.mall.app.pay.adapter.PayGoodsType;
import com.dradanex.mall.app.pay.network.response.AddOrderResponse;
import com.dradanex.mall.lib.utils.base.delegate.CartDelegate;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.OrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddOrder implements Runnable, CallBack<AddOrderResponse> {
    /**
     * Optional. Set it with setLoadCallBack before run(), because results that arrive while it is
     * null are dropped.
     */
    private LoadCallBack<OrderBean> loadCallBack;
    private List<CartGoodsBean> cartGoodsBeans;
    /**
     * The items sent with the order (pay type 0), the ones taken out of the cart once it exists.
     */
    private List<CartGoodsBean> orderedGoods = new ArrayList<>();
    private int couponId;
    private int userId;
    private int pickupStoreId;
    private int deliverType = 1;
    private int cityId;
    private int address_id;

    private long startTime, endTime;
    private long deliveryTime;

    public AddOrder(List<CartGoodsBean> cartGoodsBeans, int userId, int deliverType, int pickupStoreId, int cityId,
                    long startTime, long endTime, long deliveryTime, int address_id, int couponId) {
        this.cartGoodsBeans = cartGoodsBeans;
        this.userId = userId;
        this.deliverType = deliverType;
        this.cityId = cityId;
        this.pickupStoreId = pickupStoreId;
        this.address_id = address_id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.deliveryTime = deliveryTime;
        this.couponId = couponId;
    }

    public AddOrder setLoadCallBack(LoadCallBack<OrderBean> loadCallBack) {
        this.loadCallBack = loadCallBack;
        return this;
    }


    @Override
    public void run() {
        // A null item list makes run() do nothing: no request, no toast and no callback.
        if (cartGoodsBeans != null) {
            HashMap<String, Object> params = new HashMap<>();
            // Both window ends must be positive. Otherwise only a toast asking the user to pick a
            // delivery time is shown, and the callback never fires.
            if (startTime > 0 && endTime > 0) {
                // Milliseconds are divided down to seconds, so 1500000 becomes 1500. deliveryTime
                // itself is not checked and can be sent as 0.
                params.put("deliver_time_start", startTime / 1000);
                params.put("deliver_time_end", endTime / 1000);
                params.put("deliveryTime", deliveryTime / 1000);
                JsonObject orderItems = new JsonObject();
                for (int i = 0; i < cartGoodsBeans.size(); i++) {
                    CartGoodsBean cartGoodsBean = cartGoodsBeans.get(i);
                    // Only items with pay type 0 are sent, keyed by their index in the full list,
                    // so keys can have gaps: if item 1 is skipped, the keys are "0" and "2".
                    if (cartGoodsBean.getPayType() == PayGoodsType.PAY_TYPE_NORMAL) {
                        orderedGoods.add(cartGoodsBean);
                        JsonObject object = new JsonObject();
                        object.addProperty("goods_id", String.valueOf(cartGoodsBean.getCi_id()));
                        object.addProperty("name", cartGoodsBean.getName());
                        object.addProperty("num", cartGoodsBean.getCi_num());
                        orderItems.add(String.valueOf(i), object);
                    }
                }
                params.put("order_item", orderItems);
                params.put("user_id", userId);
                params.put("type", "1");
                params.put("deliver_type", deliverType);
                params.put("city_id", cityId);
                params.put("pickup_store_id", pickupStoreId);
                // address_id and coupon_ids are added only when positive, so 0 means none. A
                // single coupon id goes under the plural key.
                if (address_id > 0) {
                    params.put("address_id", address_id);
                }

                if (couponId > 0) {
                    params.put("coupon_ids", couponId);
                }
                NetworkDelegate.getInstance().post(AddOrderResponse.class, ApiParams.addOrderUrl, params, this);
            } else {
                ToastUtils.showShortToast("请选择配送时间");
            }
        }
    }

    @Override
    public void onResponse(AddOrderResponse response) {
        try {
            // A created order returns right after the callback. Every other outcome, including ret
            // 1 with null data or an exception, falls through to onLoad(null) below.
            if (response.getRet() == 1) {
                AddOrderResponse.AddOrderData data = response.getData();
                if (data != null) {
                    OrderBean orderBean = data.getOrder();
                    orderBean.setItem(data.getOrder_item());
                    if (loadCallBack != null) {
                        loadCallBack.onLoad(orderBean);
                    }
                    // Clears the items that were ordered (pay type 0); gift lines were never in the
                    // cart.
                    CartDelegate.getInstance().clear(orderedGoods.toArray(new CartGoodsBean[orderedGoods.size()]));
                    return;
                }
            } else {
                if (response.getError() != null) {
                    // code 10: daily purchase limit exceeded
                    if (response.getError().getCode() == 10) {
                        JsonElement error_item = response.getError().getError_item();
                        if (error_item != null && error_item.isJsonObject()) {
                            JsonObject dayOrderPurchase = error_item.getAsJsonObject().getAsJsonObject("dayOrderPurchase");
                            StringBuilder stringBuilder = new StringBuilder();
                            for (CartGoodsBean cartGoodsBean : cartGoodsBeans) {
                                JsonElement goodsElement = dayOrderPurchase.get(cartGoodsBean.getCi_id());
                                JsonObject goodsPurchase = goodsElement != null && goodsElement.isJsonObject()
                                        ? goodsElement.getAsJsonObject() : null;
                                if (goodsPurchase != null) {
                                    int alreadyBuyNum = goodsPurchase.get("already_buy_num").getAsInt();
                                    int nowBuyNum = goodsPurchase.get("now_buy_num").getAsInt();
                                    int ruleNum = goodsPurchase.get("rule_num").getAsInt();
                                    // An item is named when its remaining allowance is below the
                                    // requested count. For example, rule 5, already 3 and now 3
                                    // gives 5 − 3 = 2 < 3. The limit suffix is appended even when
                                    // no item matched.
                                    if ((ruleNum - alreadyBuyNum) < nowBuyNum) {
                                        stringBuilder.append(cartGoodsBean.getName());
                                        stringBuilder.append("，");
                                    }
                                }
                            }
                            stringBuilder.append("超过了每日限购数量,请返回购物车修改");
                            ToastUtils.showShortToast(stringBuilder.toString());
                        }
                    } else {
                        ToastUtils.showShortToast(response.getError().getMsg());
                    }

                }
            }
        } catch (Exception e) {
            // Malformed error data, such as a missing count field, is printed here and then
            // reported to the caller as null.
            e.printStackTrace();
        }
        if (loadCallBack != null) {
            loadCallBack.onLoad(null);
        }
    }

    /**
     * A transport failure shows no message; the caller just receives null.
     */
    public void onFailure(Exception e) {
        if (loadCallBack != null) {
            loadCallBack.onLoad(null);
        }
    }
}
