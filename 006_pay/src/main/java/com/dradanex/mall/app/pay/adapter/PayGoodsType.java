/*
 * Row type codes shared by the goods list items and their adapter.
 */
package com.dradanex.mall.app.pay.adapter;

public interface PayGoodsType {

    /**
     * 类型总数
     */
    int PAY_TYPE_COUNT = 2;

    /**
     * 正常商品
     */
    int PAY_TYPE_NORMAL = 0;

    /**
     * 赠品
     */
    int PAY_TYPE_GIFT = 1;
}
