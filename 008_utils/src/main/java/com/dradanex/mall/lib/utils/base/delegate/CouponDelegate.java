package com.dradanex.mall.lib.utils.base.delegate;

import com.dradanex.mall.lib.utils.base.inter.CheckCouponCallback;
import com.dradanex.mall.lib.utils.base.inter.CouponOption;
import com.dradanex.mall.lib.utils.base.inter.LookCouponCallback;

/**
 * Singleton that forwards coupon requests to the CouponOption the user plugin sets. With none
 * set, requests are ignored.
 */
public class CouponDelegate {

    private static CouponDelegate couponDelegate;
    private CouponOption couponOption;

    private CouponDelegate() {
    }

    public static synchronized CouponDelegate getInstance() {
        if (couponDelegate == null) {
            couponDelegate = new CouponDelegate();
        }
        return couponDelegate;
    }

    public void setCouponOption(CouponOption couponOption) {
        this.couponOption = couponOption;
    }

    /**
     * One page of the user's coupons in the given state (1: usable).
     */
    public void startRequestLookCoupon(LookCouponCallback callback, int page, int state) {
        if (couponOption != null) {
            couponOption.startRequestLookCoupon(callback, page, state);
        }
    }

    /**
     * The coupons usable and unusable for the order items, given as JSON.
     */
    public void startRequestCheckCoupon(CheckCouponCallback callback, String orderItem) {
        if (couponOption != null) {
            couponOption.startRequestCheckCoupon(callback, orderItem);
        }
    }
}
