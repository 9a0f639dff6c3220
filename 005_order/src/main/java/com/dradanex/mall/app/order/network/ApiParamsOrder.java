/*
 * Holds the order plugin's endpoint URLs as string constants, each built by appending a path to
 * rootUrl; OrderMar and UpLoadingMsg pass them to NetworkDelegate with the parameters named in
 * each constant's comment.
 */
package com.dradanex.mall.app.order.network;

/**
 * 订单插件的接口地址
 */
public class ApiParamsOrder {
    /**
     * Every endpoint below is concatenated from this value when the class loads, so changing it
     * moves all of them at once.
     */
    public static final String rootUrl = "https://shop-api.example/app/";
    /** 城市的自提点：city_id */
    public static final String getPickupStoreList = rootUrl + "pickupStore/getPickupStoreList";
    /** 某地点附近的自提点：city_id, lat, lng */
    public static final String getPickupStoreInCircle = rootUrl + "pickupStore/getPickupStoreInCircle";
    /** 自提点详情：pickup_store_id */
    public static final String getPickupStoreDetail = rootUrl + "pickupStore/getPickupStoreDetail";
    /** 上传用户选定的城市和自提点：city_id, pickup_store_id */
    public static final String updateUserPickupStore = rootUrl + "user/updatePickupStore";
    /** 订单列表：state (0 全部, 1 待付款, 2 待收货, 3 已完成) */
    public static final String getOrderList = rootUrl + "order/getOrderList";
    /** 订单详情：sn_id */
    public static final String getOrderInfoBySnId = rootUrl + "order/getOrderInfoBySnId";
    /** 取消订单：user_id, sn_id */
    public static final String getCloseOrder = rootUrl + "order/closeOrder";
    /** 物流信息：user_id, sn_id */
    public static final String getOrderLogistics = rootUrl + "order/getOrderLogistics";
}
