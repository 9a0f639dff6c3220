/*
 * One page of the user's coupons: how many there are in all, and this page's coupons.
 */
package com.dradanex.mall.lib.utils.base.model;

import java.util.List;

public class CouponMsgBean {

    private int total;
    private List<CouponDetailBean> rows;

    public int getTotal() {
        return total;
    }

    public List<CouponDetailBean> getRows() {
        return rows;
    }
}
