/*
 * Asks the server which coupons can be used for an order and reports one of three outcomes to a
 * CheckCouponCallback. requestCheckCoupon stores the callback and then posts a form holding the
 * default pickup store id, the user id and the order items as a raw JSON string. A reply with ret
 * 1, non-null data and a non-empty can_use list goes to successCheckCouponCallBack. Any other
 * reply goes to errorCheckCouponCallBack with NODATA, and a network failure goes to
 * failErrorRequestCheckCouponCallBack.
 */
package com.dradanex.mall.app.user.presenter;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.app.user.network.ApiParams;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.inter.CheckCouponCallback;
import com.dradanex.mall.lib.utils.base.model.CouponOrderResponse;

import java.util.HashMap;

public class DisposeCheckCouponLogic{
    public final int NODATA = 0;
    public final int NO_REQUEST = 1;
    private CheckCouponCallback inter;

    public void requestCheckCoupon(CheckCouponCallback inter,String jsonObject){
        // Must be set before the request starts, because the response handlers read this field.
        this.inter=inter;
        requestNetCheckCoupon(jsonObject);
    }

    private void requestNetCheckCoupon(String jsonObject) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("pickup_store_id", StoreDelegate.getInstance().getUserDefaultStore().getId());
        params.put("user_id", UserDelegate.getInstance().getUserId());
        // Passed on as the caller's string, without any parsing.
        params.put("order_item",jsonObject);

        NetworkDelegate.getInstance().formPost(CouponOrderResponse.class, ApiParams.etCouponCanUsedByOrder, params, new CallBack<CouponOrderResponse>() {
            @Override
            public void onResponse(CouponOrderResponse couponOrderResponse) {
                if (couponOrderResponse.getRet() == 1 ){
                    if (couponOrderResponse.getData() != null) {
                        successRequest(couponOrderResponse.getData());
                    } else {
                        inter.errorCheckCouponCallBack(NODATA);
                    }
                }else {
                    inter.errorCheckCouponCallBack(NODATA);
                    Logger.e(couponOrderResponse.getError().getMsg());
                }
            }
            @Override
            public void onFailure(Exception e) {
                inter.failErrorRequestCheckCouponCallBack();
                Logger.e(e);
            }
        });
    }

    // 获取订单可用优惠券
    private void successRequest(CouponOrderResponse.DataEntity dataEntity) {
        // A null list and an empty can_use list are treated alike, so a reply with can_use []
        // reports NODATA rather than success.
        if (dataEntity.getCan_use() == null || dataEntity.getCan_use().isEmpty()){
            inter.errorCheckCouponCallBack(NODATA);
        }else{
            inter.successCheckCouponCallBack(dataEntity);
        }
    }
}
