/*
 * Gathers the checked cart goods, fetches the applicable coupons, delivery options, order
 * validation and order creation for the confirmation screen, and returns each result through a
 * ViewsOrderConfirmDataCallBack. The cart goods are read synchronously. The coupon query goes
 * through CouponDelegate with the goods serialised to JSON. The delivery, validation, address and
 * order-creation requests are posted to a handler bound to the main looper. Every result method
 * checks its callback for null, so a null callback drops the result without error.
 */
package com.dradanex.mall.app.pay.views.impl;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.dradanex.lib.network.LoadCallBack;
import com.dradanex.mall.app.pay.bean.ConfirmData;
import com.dradanex.mall.app.pay.bean.GetDeliveryInfoData;
import com.dradanex.mall.app.pay.network.AddOrder;
import com.dradanex.mall.app.pay.network.CheckOrderParam;
import com.dradanex.mall.app.pay.network.GetDeliveryInfo;
import com.dradanex.mall.app.pay.network.GetRecentAddress;
import com.dradanex.mall.app.pay.views.ViewsOrderConfirm;
import com.dradanex.mall.app.pay.views.ViewsOrderConfirmDataCallBack;
import com.dradanex.mall.lib.utils.base.delegate.CartDelegate;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.base.delegate.CouponDelegate;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.inter.CheckCouponCallback;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.CouponOrderResponse;
import com.dradanex.mall.lib.utils.base.model.OrderBean;

import java.util.List;

public class ViewsOrderConfirmImpl implements ViewsOrderConfirm {

    /**
     * Bound to the main looper, so every posted request starts running on the UI thread, in the
     * order it was posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void getCartGoodsBeans(ViewsOrderConfirmDataCallBack callback) {
        // Returns the result immediately from CartDelegate's checked-goods list instead of waiting
        // for a network reply.
        if (callback != null)
            callback.onFetchedCartGoods(CartDelegate.getInstance().getCartGoodsListChecked());
    }

    @Override
    public void getCouponByGoodsList(List<CartGoodsBean> cartGoodsBeans, final ViewsOrderConfirmDataCallBack callBack) {
        // The request body is the indexed JSON object built by transform2Json. A null list fails
        // there before any request is sent.
        CouponDelegate.getInstance().startRequestCheckCoupon(new CheckCouponCallback() {
            @Override
            public void successCheckCouponCallBack(CouponOrderResponse.DataEntity data) {
                if (callBack != null)
                    callBack.onFetchedCouponCanUsed(data);
            }

            @Override
            public void errorCheckCouponCallBack(int errorCode) {

            }

            @Override
            public void failErrorRequestCheckCouponCallBack() {

            }
        },transform2Json(cartGoodsBeans).toString());
    }

    @Override
    public void getDeliveryInfo(List<CartGoodsBean> cartGoodsBeans, final ViewsOrderConfirmDataCallBack callBack) {
        // The default city and store are read when this method is called, so a later change of
        // default does not affect a request that is already posted.
        mHandler.post(new GetDeliveryInfo(cartGoodsBeans, CityDelegate.getInstance().getUserDefaultCity().getCity_id(), StoreDelegate.getInstance().getUserDefaultStore().getId()).setLoadCallBack(new LoadCallBack<GetDeliveryInfoData>() {
            @Override
            public void onLoad(GetDeliveryInfoData data) {
                if (callBack != null)
                    callBack.onFetchedDeliveryInfo(data);
            }
        }));
    }

    @Override
    public void getAddress(ViewsOrderConfirmDataCallBack callback) {
        mHandler.post(new GetRecentAddress());
    }

    @Override
    public void checkOrderParams(List<CartGoodsBean> cartGoodsBeans, int userId, int deliverType, double totalAmount, int pickupStoreId, int cityId, final ViewsOrderConfirmDataCallBack callback) {
        // The arguments are forwarded to CheckOrderParam unchanged. Validation runs on the goods,
        // user id, delivery type, totalAmount, pickupStoreId and city exactly as given.
        mHandler.post(new CheckOrderParam(cartGoodsBeans, userId, deliverType, totalAmount, pickupStoreId, cityId).setLoadCallBack(new LoadCallBack<ConfirmData>() {
            @Override
            public void onLoad(ConfirmData data) {
                if (callback != null)
                    callback.onFetchedOrderValidation(data);
            }
        }));
    }

    @Override
    public void createOrder(List<CartGoodsBean> cartGoodsBeans, int userId, int deliverType, int pickupStoreId, int cityId, long startTime, long endTime, long deliveryTime, int addressId, int couponId, final ViewsOrderConfirmDataCallBack callback) {
        // Order creation takes the same goods, user, delivery, pickupStoreId and city values as
        // checkOrderParams, plus the slot's start, end and delivery times, the address and the coupon.
        mHandler.post(new AddOrder(cartGoodsBeans, userId, deliverType, pickupStoreId, cityId, startTime, endTime, deliveryTime, addressId, couponId).setLoadCallBack(new LoadCallBack<OrderBean>() {
            @Override
            public void onLoad(OrderBean data) {
                if (callback != null)
                    callback.onOrderCreated(data);
            }
        }));
    }

    /**
     * Keys each item by its list index as a string. For two items, ids 12 and 7 with quantities 3
     * and 1, the result is
     * {"0":{"goods_id":"12","name":…,"num":3},"1":{"goods_id":"7","name":…,"num":1}}. An empty
     * list yields {}.
     */
    private JsonObject transform2Json(List<CartGoodsBean> cartGoodsBeans) {
        JsonObject orderItems = new JsonObject();
        CartGoodsBean cartGoodsBean;

        for (int i = 0; i < cartGoodsBeans.size(); i++) {
            cartGoodsBean = cartGoodsBeans.get(i);
            JsonObject itemJson = new JsonObject();
            // goods_id is written as a JSON string, while num keeps its numeric type.
            itemJson.addProperty("goods_id", String.valueOf(cartGoodsBean.getCi_id()));
            itemJson.addProperty("name", cartGoodsBean.getName());
            itemJson.addProperty("num", cartGoodsBean.getCi_num());
            orderItems.add(String.valueOf(i), itemJson);
        }

        return orderItems;
    }

}
