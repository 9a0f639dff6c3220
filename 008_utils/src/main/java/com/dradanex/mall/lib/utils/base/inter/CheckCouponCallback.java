/*
 * Receives the outcome of a coupon check: the usable and unusable coupon lists, an error code, or
 * a failed request.
 */
package com.dradanex.mall.lib.utils.base.inter;

import com.dradanex.mall.lib.utils.base.model.CouponOrderResponse;

public interface CheckCouponCallback {

    void successCheckCouponCallBack(CouponOrderResponse.DataEntity data);

    void errorCheckCouponCallBack(int ret);

    void failErrorRequestCheckCouponCallBack();
}
