/*
 * Reply to order/addOrder: the created order and its goods lines, or an error (code 10 is the
 * daily purchase limit, with error_item.dayOrderPurchase per goods).
 */
package com.dradanex.mall.app.pay.network.response;

import com.dradanex.mall.lib.utils.base.model.BaseErrorBean;
import com.dradanex.mall.lib.utils.base.model.GoodsBean;
import com.dradanex.mall.lib.utils.base.model.OrderBean;

import java.util.List;

public class AddOrderResponse extends BaseErrorBean {

    private int ret;
    private AddOrderData data;

    public int getRet() {
        return ret;
    }

    public AddOrderData getData() {
        return data;
    }

    public static class AddOrderData {
        private OrderBean order;
        private List<GoodsBean> order_item;

        public OrderBean getOrder() {
            return order;
        }

        public List<GoodsBean> getOrder_item() {
            return order_item;
        }
    }
}
