/*
 * A lazily created singleton that turns each coupon request into a fresh DisposeCheckCouponLogic
 * or DisposeLookCouponLogic. init hands this instance to CouponDelegate as its CouponOption, and
 * until init is called nothing shown connects the delegate to these methods.
 */
package com.dradanex.mall.app.user.presenter;

import com.dradanex.mall.lib.utils.base.delegate.CouponDelegate;
import com.dradanex.mall.lib.utils.base.inter.CheckCouponCallback;
import com.dradanex.mall.lib.utils.base.inter.CouponOption;
import com.dradanex.mall.lib.utils.base.inter.LookCouponCallback;

public class CouponCheckMgr implements CouponOption{

    private static CouponCheckMgr myCouponCheckMgr;
    private DisposeCheckCouponLogic disCheckLogic;
    private DisposeLookCouponLogic disLookLogic;

    private CouponCheckMgr() {
    }

    /**
     * Synchronized so that two threads calling it at once cannot create two instances.
     */
    public static synchronized CouponCheckMgr getInstance() {
        if (myCouponCheckMgr == null) {
            myCouponCheckMgr = new CouponCheckMgr();
        }
        return myCouponCheckMgr;

    }
    public void init(){
        CouponDelegate.getInstance().setCouponOption(this);
    }

    @Override
    public void startRequestCheckCoupon(CheckCouponCallback inter, String jsonObject) {
        // A new object is made for each request, so an earlier request still answers its own
        // callback; the field only keeps the latest one.
        disCheckLogic = new DisposeCheckCouponLogic();
        disCheckLogic.requestCheckCoupon(inter,jsonObject);
    }

    @Override
    public void startRequestLookCoupon(LookCouponCallback inter, int page, int state) {
        disLookLogic = new DisposeLookCouponLogic();
        disLookLogic.requestLookCoupon(inter,page,state);
    }
}
