/*
 * Declares the navigation and loading-indicator actions an order confirmation screen exposes,
 * covering the coupon, address, payment and order-detail steps.
 */
package com.dradanex.mall.app.pay.views.binder;

import com.dradanex.mall.lib.utils.base.model.OrderBean;

public interface OrderConfirmBinder {
    void dirToCouponList(String goodsArray, int couponId);
    void dirToAddress(int deliveryType, int addressId);
    void dirToPay(OrderBean orderBean);
    void showLoading();
    void dismissLoading();
    void dirToDetail(String url, String name);
}
