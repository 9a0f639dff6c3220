/*
 * Response to a coupon check: an int ret code plus a DataEntity that splits coupons into usable
 * and unusable lists. On success, CheckCouponCallback receives the DataEntity.
 */
package com.dradanex.mall.lib.utils.base.model;

import java.util.List;

public class CouponOrderResponse extends BaseErrorBean {

    private DataEntity data;
    private int ret;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public DataEntity getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CouponOrderResponse{" +
                "ret=" + ret +
                ", data=" + data +
                '}';
    }

    /**
     * Holds the two coupon lists. It has no setters, and a list that was never filled is null.
     */
    public static class DataEntity {
        private List<CouponDetailBean> can_use;
        private List<CouponDetailBean> cant_use;

        public List<CouponDetailBean> getCan_use() {
            return can_use;
        }

        public List<CouponDetailBean> getCant_use() {
            return cant_use;
        }

        @Override
        public String toString() {
            return "DataEntity{" +
                    "can_use=" + can_use +
                    ", cant_use=" + cant_use +
                    '}';
        }

    }
}
