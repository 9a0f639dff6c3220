/*
 * Collects the endpoint URLs used by the order and payment requests. Interface fields are
 * implicitly public static final, and every path except the group-buy one extends rootUrl.
 */
package com.dradanex.mall.app.pay.network;

public interface ApiParams {
    String rootUrl = "https://shop-api.example/app/";
    //生成订单
    String addOrderUrl = rootUrl + "order/addOrder";
    //检测订单
    String checkOrderParam = rootUrl + "order/checkOrderParam";
    //支付参数
    String payOrderUrl = rootUrl + "wechatPay/getPayParam";
    String getOrderInfoById = rootUrl + "order/getOrderInfoBySnId";
    String getOrderStatus = rootUrl + "order/getOrderStatus";
    //最近使用的地址
    String getRecentlyAddress = rootUrl + "address/getUsedAddressLately";

    //获取最近可以支付的订单
    String nonPaymentOrderToPay = rootUrl + "order/nonPaymentOrderToPay";
    //获取配送时间信息
    String getDeliveryInfo = rootUrl + "order/getDeliveryInfo";
    String mxRootUrl = "https://group-api.example/";
    /**
     * Ends with a slash, so a caller appends the next path segment directly.
     */
    String getGroupBuyOrder = mxRootUrl + "group/order/";
}
