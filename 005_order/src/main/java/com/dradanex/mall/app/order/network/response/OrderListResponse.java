package com.dradanex.mall.app.order.network.response;

import com.dradanex.mall.lib.utils.base.model.OrderBean;

import java.util.List;

/**
 * 订单列表
 */
public class OrderListResponse extends OrderDataResponse<List<OrderBean>> {
}
