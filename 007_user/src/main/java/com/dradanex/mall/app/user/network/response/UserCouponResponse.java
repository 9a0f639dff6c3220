/*
 * Holds the coupon page reply that DisposeLookCouponLogic binds: a ret code, a CouponMsgBean
 * payload and, through BaseErrorBean, the getError details it logs.
 */
package com.dradanex.mall.app.user.network.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;
import com.dradanex.mall.lib.utils.base.model.CouponMsgBean;

public class UserCouponResponse extends BaseErrorBean {
    /**
     * DisposeLookCouponLogic treats 1 as success, and any other value goes to its error callback.
     */
    private int ret;
    private CouponMsgBean data;
    public void setRet(int ret) {
        this.ret = ret;
    }
    public void setData(CouponMsgBean data) {
        this.data = data;
    }
    public int getRet() {
        return ret;
    }
    public CouponMsgBean getData() {
        return data;
    }
    @Override
    public String toString() {
        return "UserCouponResponse{" +
                "ret=" + ret +
                ", data=" + data +
                '}';
    }
}
