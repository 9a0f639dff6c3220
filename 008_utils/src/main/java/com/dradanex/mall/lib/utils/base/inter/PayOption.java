package com.dradanex.mall.lib.utils.base.inter;

import com.dradanex.mall.lib.utils.base.model.OrderBean;

/**
 * 支付相关接口
 */
public interface PayOption {

    /**
     * 支付订单
     *
     * @param order
     */
    void payOrder(OrderBean order);

}
