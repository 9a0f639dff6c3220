/*
 * Starts a paged coupon listing and a coupon check for given ids, and reports the results through
 * callbacks.
 */
package com.dradanex.mall.lib.utils.base.inter;

public interface CouponOption {
    void startRequestLookCoupon(LookCouponCallback callback, int page, int state);

    void startRequestCheckCoupon(CheckCouponCallback callback, String orderItem);
}
