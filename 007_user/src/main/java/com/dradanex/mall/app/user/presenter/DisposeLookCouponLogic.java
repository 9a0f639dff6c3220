/*
 * Fetches one page of the user's coupons, filtered by a coupon status, and reports the result to a
 * LookCouponCallback. requestLookCoupon stores the callback and then issues a GET bound to
 * UserCouponResponse. A reply with ret 1 and non-null data goes to successLookCouponCallBack. A
 * reply with ret 1 and null data, or with any other ret, goes to errorLookCouponCallBack(0), and a
 * network failure is logged and then goes to failErrorRequestLookCouponCallBack.
 */
package com.dradanex.mall.app.user.presenter;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.app.user.network.ApiParams;
import com.dradanex.mall.app.user.network.response.UserCouponResponse;
import com.dradanex.mall.lib.utils.base.inter.LookCouponCallback;
import com.dradanex.mall.lib.utils.base.model.CouponMsgBean;

import java.util.HashMap;

public class DisposeLookCouponLogic{
    private LookCouponCallback inter;

    public void requestLookCoupon(LookCouponCallback inter,int page,int status){
        this.inter=inter;
        requestNetLookCoupon(page,status);
    }

    private void requestNetLookCoupon(int page,int status) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("user_id", UserDelegate.getInstance().getUserId());
        // status is sent as an int while page is sent as its decimal string, so page 3 becomes
        // "3"; size is always 20.
        params.put("coupon_status",status);
        params.put("page",String.valueOf(page));
        params.put("size",20);

        NetworkDelegate.getInstance().get(UserCouponResponse.class, ApiParams.getUserCouponByPage, params, new CallBack<UserCouponResponse>() {
            @Override
            public void onResponse(UserCouponResponse userCouponResponse) {
                if (userCouponResponse.getRet() == 1 ){
                    if (userCouponResponse.getData() != null) {
                        successRequest(userCouponResponse.getData());
                    } else {
                        inter.errorLookCouponCallBack(0);
                    }
                }else{
                    Logger.e(userCouponResponse.getError().getMsg());
                    inter.errorLookCouponCallBack(0);
                }
            }
            @Override
            public void onFailure(Exception e) {
                Logger.e(e);
                inter.failErrorRequestLookCouponCallBack();
            }
        });
    }

    // 分页获取用户优惠券
    private void successRequest(CouponMsgBean couponMsgBean) {
        // Passes the payload on unchanged; unlike the order check flow, an empty coupon list is
        // not turned into an error here.
        inter.successLookCouponCallBack(couponMsgBean);
    }

}
