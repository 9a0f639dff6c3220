/*
 * Reply to order/getOrderStatus: the payment status of one order (1 paid, 10 still pending, any
 * other value not paid).
 */
package com.dradanex.mall.app.pay.network.response;

import com.dradanex.mall.app.pay.bean.OrderPayStatus;
import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;

public class OrderStatusResponse extends BaseErrorBean {

    private int ret;
    private OrderPayStatus data;

    public int getRet() {
        return ret;
    }

    public OrderPayStatus getData() {
        return data;
    }
}
