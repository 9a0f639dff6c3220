/*
 * Server stand-in (see MallServer): the order part's endpoints — pickup stores by city, around a
 * point and by id, the user's chosen store, and the user's orders (list by state, one by serial
 * number, close, logistics). Stores are the "stores" rows (status 1 = open); orders are the
 * "orders" rows, shaped as the app's OrderBean, that pay's addOrder creates (and the seed).
 */
package com.dradanex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class OrderApi {
    /** Stores within this many metres of a point count as near it. */
    static final int NEAR_RADIUS = 5000;
    /** An unpaid order closes this many seconds after it was placed. */
    static final long PAY_TIME_LIMIT = 900;

    private final MallServer server;

    OrderApi(MallServer server) {
        this.server = server;
        // The seed's unpaid orders are placed as the server starts, so they are still open.
        long now = now();
        for (JsonElement row : server.table("orders")) {
            JsonObject order = row.getAsJsonObject();
            if ("wait_pay".equals(order.get("status_class").getAsString())) {
                order.addProperty("c_t", now - 60);
                order.addProperty("close_time", now - 60 + PAY_TIME_LIMIT);
            }
        }
        // The city's open stores.
        server.route("/app/pickupStore/getPickupStoreList", request -> {
            JsonArray stores = new JsonArray();
            for (JsonObject store : openStores(request.str("city_id", ""))) {
                stores.add(store);
            }
            return stores;
        });
        // Open stores of the city within NEAR_RADIUS of the point, nearest first; 604 when none.
        server.route("/app/pickupStore/getPickupStoreInCircle", request -> {
            double lat = Double.parseDouble(request.str("lat", "0"));
            double lng = Double.parseDouble(request.str("lng", "0"));
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject store : openStores(request.str("city_id", ""))) {
                int distance = (int) distance(lat, lng, store.get("lat").getAsDouble(), store.get("lng").getAsDouble());
                if (distance <= NEAR_RADIUS) {
                    store.addProperty("distance", Math.max(distance, 1));
                    near.add(store);
                }
            }
            if (near.isEmpty()) {
                throw new MallServer.ApiError(604, "附近没有自提点");
            }
            near.sort(Comparator.comparingInt(store -> store.get("distance").getAsInt()));
            JsonArray stores = new JsonArray();
            near.forEach(stores::add);
            return stores;
        });
        server.route("/app/pickupStore/getPickupStoreDetail", request -> {
            JsonObject store = server.find("stores", "id", request.str("pickup_store_id", ""));
            if (store == null) {
                throw new MallServer.ApiError(603, "自提点不存在");
            }
            return asPickupStore(store);
        });
        // The signed-in user's city and store, kept on the user's row.
        server.route("/app/user/updatePickupStore", request -> {
            JsonObject user = server.requireUser(request);
            JsonObject store = server.find("stores", "id", request.str("pickup_store_id", ""));
            if (store == null || store.get("status").getAsInt() != 1
                    || !store.get("city_id").getAsString().equals(request.str("city_id"))) {
                throw new MallServer.ApiError(603, "自提点已失效");
            }
            user.addProperty("city_id", store.get("city_id").getAsString());
            user.addProperty("pickup_store_id", store.get("id").getAsString());
            JsonObject data = new JsonObject();
            data.add("city_id", user.get("city_id"));
            data.add("pickup_store_id", user.get("pickup_store_id"));
            return data;
        });
        // state: 0 all, 1 to pay, 2 to take, 3 done; newest first.
        server.route("/app/order/getOrderList", request -> {
            String userId = server.requireUser(request).get("id").getAsString();
            String[] classes = {null, "wait_pay", "wait_take_over", "finish"};
            int state = request.integer("state", 0);
            String statusClass = state > 0 && state < classes.length ? classes[state] : null;
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement row : server.table("orders")) {
                JsonObject order = row.getAsJsonObject();
                if (order.get("user_id").getAsString().equals(userId)
                        && (statusClass == null || statusClass.equals(current(order).get("status_class").getAsString()))) {
                    list.add(order);
                }
            }
            list.sort(Comparator.comparingLong((JsonObject order) -> order.get("c_t").getAsLong()).reversed());
            JsonArray orders = new JsonArray();
            for (JsonObject order : list) {
                orders.add(answer(order));
            }
            return orders;
        });
        server.route("/app/order/getOrderInfoBySnId", request -> answer(userOrder(request)));
        // Only an unpaid order can be cancelled.
        server.route("/app/order/closeOrder", request -> {
            JsonObject order = userOrder(request);
            if (!"wait_pay".equals(order.get("status_class").getAsString())) {
                throw new MallServer.ApiError(701, "该订单" + order.get("status_class_name").getAsString() + "，不能取消");
            }
            cancel(order);
            return order.get("serial_number").getAsString();
        });
        // The order's steps so far, newest first.
        server.route("/app/order/getOrderLogistics", request -> {
            JsonObject order = userOrder(request);
            List<JsonObject> steps = new ArrayList<>();
            steps.add(step("订单已提交", order.get("c_t").getAsLong()));
            long payTime = order.has("pay_time") ? order.get("pay_time").getAsLong() : 0;
            if (payTime > 0) {
                steps.add(step("订单已支付，等待配送", payTime));
            }
            if (order.has("take_time")) {
                steps.add(step(order.get("deliver_type").getAsInt() == 2 ? "订单已送达，已签收" : "已在自提点取货，订单完成",
                        order.get("take_time").getAsLong()));
            }
            if ("cancel".equals(order.get("status_class").getAsString()) && order.has("cancel_time")) {
                steps.add(step("订单已取消", order.get("cancel_time").getAsLong()));
            }
            JsonArray data = new JsonArray();
            for (int i = steps.size() - 1; i >= 0; i--) {
                data.add(steps.get(i));
            }
            return data;
        });
    }

    private List<JsonObject> openStores(String cityId) {
        List<JsonObject> stores = new ArrayList<>();
        for (JsonElement row : server.table("stores")) {
            JsonObject store = row.getAsJsonObject();
            if (store.get("city_id").getAsString().equals(cityId) && store.get("status").getAsInt() == 1) {
                stores.add(asPickupStore(store));
            }
        }
        return stores;
    }

    /** A store row as the app's PickupStoreDetail reads it. */
    private static JsonObject asPickupStore(JsonObject store) {
        JsonObject copy = store.deepCopy();
        copy.add("pickup_store_id", store.get("id"));
        return copy;
    }

    /** The signed-in user's order named by "sn_id"; error 702 when there is none. */
    private JsonObject userOrder(MallServer.Request request) throws MallServer.ApiError {
        String userId = server.requireUser(request).get("id").getAsString();
        JsonObject order = server.find("orders", "serial_number", request.str("sn_id", ""));
        if (order == null || !order.get("user_id").getAsString().equals(userId)) {
            throw new MallServer.ApiError(702, "订单不存在");
        }
        return current(order);
    }

    /** The order as it stands now: an unpaid order past its close time is cancelled. */
    private JsonObject current(JsonObject order) {
        if ("wait_pay".equals(order.get("status_class").getAsString()) && order.has("close_time")
                && now() >= order.get("close_time").getAsLong()) {
            cancel(order);
        }
        return order;
    }

    private void cancel(JsonObject order) {
        order.addProperty("status", 0);
        order.addProperty("status_class", "cancel");
        order.addProperty("status_class_name", "已取消");
        order.addProperty("cancel_time", now());
        server.log("order " + order.get("serial_number").getAsString() + " cancelled");
    }

    /** The order with the server's clock (now_time) and full image addresses. */
    private JsonObject answer(JsonObject order) {
        JsonObject copy = order.deepCopy();
        copy.addProperty("now_time", now());
        JsonArray goods = new JsonArray();
        if (order.has("order_goods")) {
            for (JsonElement line : order.getAsJsonArray("order_goods")) {
                goods.add(server.withUrls(line.getAsJsonObject()));
            }
        }
        copy.add("order_goods", goods);
        return copy;
    }

    private static JsonObject step(String title, long time) {
        JsonObject step = new JsonObject();
        step.addProperty("title", title);
        step.addProperty("time", time);
        return step;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Metres between two points on the earth (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
