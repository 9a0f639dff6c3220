/*
 * Sends the order plugin's GET requests for pickup stores, orders and logistics through a lazily
 * created single instance. Each public request method fills a parameter map and hands it, with a
 * response class and URL, to the private get, which unwraps the shared OrderDataResponse envelope.
 * Ret 1 delivers getData to the caller's RequestCallback; anything else, or a network failure,
 * delivers a message string instead.
 */
package com.dradanex.mall.app.order.presenter;

import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.app.order.entity.OrderLogisticsBean;
import com.dradanex.mall.app.order.network.ApiParamsOrder;
import com.dradanex.mall.app.order.network.response.OrderDataResponse;
import com.dradanex.mall.app.order.network.response.OrderDetailResponse;
import com.dradanex.mall.app.order.network.response.OrderListResponse;
import com.dradanex.mall.app.order.network.response.OrderLogisticsResponse;
import com.dradanex.mall.app.order.network.response.PickupStoreDetailResponse;
import com.dradanex.mall.app.order.network.response.PickupStoreListResponse;
import com.dradanex.mall.lib.utils.base.model.OrderBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;

import java.util.HashMap;
import java.util.List;

/**
 * 订单插件的请求：自提点（按城市、按地点附近、详情）、订单（列表、详情）和物流。
 */
public class OrderMar {
    private static OrderMar orderMar;

    private OrderMar() {
    }

    /**
     * Synchronized so that two threads asking at once cannot each create an instance; the instance
     * is built on the first call and never replaced afterwards.
     */
    public static synchronized OrderMar getInstance() {
        if (orderMar == null) {
            orderMar = new OrderMar();
        }
        return orderMar;
    }

    public void requestPickupStoreList(String cityId, RequestCallback<List<PickupStoreDetail>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("city_id", cityId);
        get(PickupStoreListResponse.class, ApiParamsOrder.getPickupStoreList, params, callback);
    }

    public void requestPickupStoreInCircle(String cityId, double lat, double lng, RequestCallback<List<PickupStoreDetail>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("city_id", cityId);
        // lat and lng go in as boxed doubles; how they are written into the query is up to
        // NetworkDelegate.
        params.put("lat", lat);
        params.put("lng", lng);
        get(PickupStoreListResponse.class, ApiParamsOrder.getPickupStoreInCircle, params, callback);
    }

    public void requestPickupStoreDetail(String storeId, RequestCallback<PickupStoreDetail> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pickup_store_id", storeId);
        // Sent with the fixed value "1" on every detail request, alongside the store id.
        params.put("no_pickup_store", "1");
        get(PickupStoreDetailResponse.class, ApiParamsOrder.getPickupStoreDetail, params, callback);
    }

    /**
     * @param state 0 全部, 1 待付款, 2 待收货, 3 已完成
     */
    public void requestOrderList(String state, RequestCallback<List<OrderBean>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("state", state);
        get(OrderListResponse.class, ApiParamsOrder.getOrderList, params, callback);
    }

    public void requestOrderDetail(String snId, RequestCallback<OrderBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn_id", snId);
        get(OrderDetailResponse.class, ApiParamsOrder.getOrderInfoBySnId, params, callback);
    }

    /**
     * Both ids are strings, so callers must pass the order number first and the user id second;
     * swapped arguments still compile.
     */
    public void requestLogistics(String snId, String userId, RequestCallback<List<OrderLogisticsBean>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn_id", snId);
        params.put("user_id", userId);
        get(OrderLogisticsResponse.class, ApiParamsOrder.getOrderLogistics, params, callback);
    }

    /**
     * R ties the response class to its data type T, so for example OrderListResponse.class can
     * only be paired with a RequestCallback of List of OrderBean.
     */
    private <T, R extends OrderDataResponse<T>> void get(Class<R> type, String url, HashMap<String, Object> params,
                                                          final RequestCallback<T> callback) {
        NetworkDelegate.getInstance().get(type, url, params, new CallBack<R>() {
            @Override
            public void onResponse(R response) {
                // Ret 1 is the only success case; the data handed on may still be null if the
                // reply carried none.
                if (response.getRet() == 1) {
                    callback.successRequest(response.getData());
                } else {
                    // A failed reply without an error object yields an empty message rather than
                    // null.
                    callback.failRequest(response.getError() == null ? "" : response.getError().getMsg());
                }
            }

            @Override
            public void onFailure(Exception e) {
                Logger.e(e);
                // The exception's message may be null, so failRequest can receive null here.
                callback.failRequest(e.getMessage());
            }
        });
    }
}
