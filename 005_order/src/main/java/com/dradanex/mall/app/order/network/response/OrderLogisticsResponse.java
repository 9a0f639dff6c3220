package com.dradanex.mall.app.order.network.response;

import com.dradanex.mall.app.order.entity.OrderLogisticsBean;

import java.util.List;

/**
 * 物流信息，最新的在前
 */
public class OrderLogisticsResponse extends OrderDataResponse<List<OrderLogisticsBean>> {
}
