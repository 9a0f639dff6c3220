/*
 * Endpoint URLs of the rating of a delivered order and of the lottery it leads to.
 */
package com.dradanex.mall.lib.utils.response;

public interface ApiParams {
    String rootUrl = "https://mall.shop.example/app/";
    //评价送货上门订单
    String ADD_DELIVERY_VALUATION = rootUrl + "order/addDeliveryValuation";
    //不评价，关闭评价
    String CloseDeliveryValuationOrder = rootUrl + "order/closeDeliveryValuation";
    //剩余抽奖次数
    String getDrawNum = rootUrl + "lottery/getDrawNum";
    //抽奖页面
    String choujiang = "https://mall.shop.example/lottery/index.html";
}
