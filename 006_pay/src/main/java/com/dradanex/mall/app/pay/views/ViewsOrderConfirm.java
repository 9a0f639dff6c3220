/*
 * Supplies the order confirmation view with its data: the checked cart goods, the usable coupons,
 * the recent address, the delivery info, the order validation and the created order. Each result
 * comes back through the ViewsOrderConfirmDataCallBack given with the call.
 */
package com.dradanex.mall.app.pay.views;

import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;

import java.util.List;

public interface ViewsOrderConfirm {

    void getCartGoodsBeans(ViewsOrderConfirmDataCallBack callback);

    void getCouponByGoodsList(List<CartGoodsBean> cartGoodsBeans, ViewsOrderConfirmDataCallBack callBack);

    void getDeliveryInfo(List<CartGoodsBean> cartGoodsBeans, ViewsOrderConfirmDataCallBack callBack);

    void getAddress(ViewsOrderConfirmDataCallBack callback);

    void checkOrderParams(List<CartGoodsBean> cartGoodsBeans, int userId, int deliverType, double totalAmount, int pickupStoreId, int cityId, ViewsOrderConfirmDataCallBack callback);

    void createOrder(List<CartGoodsBean> cartGoodsBeans, int userId, int deliverType, int pickupStoreId, int cityId, long startTime, long endTime, long deliveryTime, int addressId, int couponId, ViewsOrderConfirmDataCallBack callback);
}
