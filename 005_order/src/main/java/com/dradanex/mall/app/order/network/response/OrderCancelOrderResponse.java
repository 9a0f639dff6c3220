package com.dradanex.mall.app.order.network.response;

import com.google.gson.JsonElement;

/**
 * 取消订单：ret 1 when the order was closed
 */
public class OrderCancelOrderResponse extends OrderDataResponse<JsonElement> {
}
