package com.dradanex.mall.app.order.network.response;

import com.dradanex.mall.lib.utils.base.model.OrderBean;

/**
 * 订单详情
 */
public class OrderDetailResponse extends OrderDataResponse<OrderBean> {
}
