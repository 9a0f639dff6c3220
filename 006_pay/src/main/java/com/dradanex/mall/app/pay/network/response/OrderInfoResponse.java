/*
 * Reply to order/getOrderInfoBySnId: one order as it stands on the server.
 */
package com.dradanex.mall.app.pay.network.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;
import com.dradanex.mall.lib.utils.base.model.OrderBean;

public class OrderInfoResponse extends BaseErrorBean {

    private int ret;
    private OrderBean data;

    public int getRet() {
        return ret;
    }

    public OrderBean getData() {
        return data;
    }
}
