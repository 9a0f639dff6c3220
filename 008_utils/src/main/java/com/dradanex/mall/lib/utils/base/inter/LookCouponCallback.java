/*
 * Receives a coupon listing result, a server error code, or notice that the request failed.
 */
package com.dradanex.mall.lib.utils.base.inter;

import com.dradanex.mall.lib.utils.base.model.CouponMsgBean;

public interface LookCouponCallback {

    void successLookCouponCallBack(CouponMsgBean couponMsgBean);

    void errorLookCouponCallBack(int ret);

    void failErrorRequestLookCouponCallBack();
}
