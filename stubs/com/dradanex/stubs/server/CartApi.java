/*
 * Server stand-in (see MallServer): the cart's endpoints (003_cart's network ApiParams). Tables:
 * goods (price in fen, weight in g, status 1 = on sale), carts (a signed-in user's rows: user_id,
 * goods_id, num, is_checked), purchase_limits (type 10 one goods, 11 a package of goods:
 * max_buy_num a day per user, counted with what the user ordered today as PayApi counts it),
 * promotions (badges 2 返 / 3 减 / 4 赠 of their goods; a 3 with "full" and "cut" takes cut fen off
 * when the checked goods it covers reach full fen). Goods and cart rows are sent with prices in
 * yuan, the totals (promotion_info) in fen and g.
 */
package com.dradanex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

class CartApi {
    private final MallServer server;

    CartApi(MallServer server) {
        this.server = server;
        // The current info of goods by id (the guest cart's refresh); unknown ids are left out.
        server.route("/app/goods/getGoodsInfoByIds", request -> {
            JsonObject user = server.user(request);
            JsonArray list = new JsonArray();
            for (String id : request.str("goods_ids", "").split(",")) {
                JsonObject goods = server.find("goods", "id", id.trim());
                if (goods != null) {
                    JsonObject info = forApp(server, goods);
                    info.add("promotion_info", promotion(goods, user));
                    list.add(info);
                }
            }
            return list;
        });
        // The user's cart for the pickup store, in the groups the app shows, with its totals.
        server.route("/app/cart/getCartList", request -> {
            JsonObject user = server.requireUser(request);
            JsonObject store = server.find("stores", "id", request.str("pickup_store_id", ""));
            JsonArray normal = new JsonArray();
            JsonArray single = new JsonArray();
            JsonArray multiple = new JsonArray();
            JsonArray area = new JsonArray();
            JsonArray status = new JsonArray();
            for (JsonObject row : rows(user)) {
                JsonObject goods = server.find("goods", "id", str(row, "goods_id"));
                if (goods == null) {
                    continue;
                }
                JsonObject item = cartRow(row, goods);
                if (goods.get("status").getAsInt() != 1) {
                    item.addProperty("show_des", "商品已失效");
                    status.add(item);
                } else if (!deliverable(goods, store)) {
                    item.addProperty("show_des", "当前自提点不支持配送");
                    area.add(item);
                } else {
                    item.add("promotion_info", promotion(goods, user));
                    JsonObject limit = limit(goods, 11);
                    if (limit != null) {
                        packageOf(multiple, limit, user).getAsJsonArray("car_info").add(item);
                    } else if (limit(goods, 10) != null) {
                        single.add(item);
                    } else {
                        normal.add(item);
                    }
                }
            }
            JsonObject valid = new JsonObject();
            valid.add("normal", normal);
            valid.add("single_purchase", single);
            valid.add("mult_purchase", multiple);
            JsonObject invalid = new JsonObject();
            invalid.add("area", area);
            invalid.add("status", status);
            JsonObject data = new JsonObject();
            data.add("valid", valid);
            data.add("invalid", invalid);
            data.add("promotion_info", totals(user, store));
            return data;
        });
        // One row's change (num may be negative); a row at 0 leaves the cart.
        server.route("/app/cart/modifyCart", request -> {
            JsonObject user = server.requireUser(request);
            JsonObject row = change(user, request.str("ci_id"), request.integer("num", 0));
            JsonObject data = new JsonObject();
            data.addProperty("ci_id", request.str("ci_id"));
            data.addProperty("ci_num", row == null ? 0 : row.get("num").getAsInt());
            data.add("promotion_info", totals(user, store(request)));
            return data;
        });
        // Several rows' changes: ci_info maps goods ids to changes.
        server.route("/app/cart/batchModifyCart", request -> {
            JsonObject user = server.requireUser(request);
            JsonElement ciInfo = request.json("ci_info");
            if (ciInfo != null && ciInfo.isJsonObject()) {
                for (String id : ciInfo.getAsJsonObject().keySet()) {
                    change(user, id, ciInfo.getAsJsonObject().get(id).getAsInt());
                }
            }
            JsonObject data = new JsonObject();
            data.add("promotion_info", totals(user, store(request)));
            return data;
        });
        server.route("/app/cart/flushCart", request -> {
            JsonObject user = server.requireUser(request);
            for (JsonObject row : rows(user)) {
                server.table("carts").remove(row);
            }
            return new JsonObject();
        });
        // Checks or unchecks rows of the cart. A guest's cart is the app's own: only totals of
        // nothing come back.
        server.route("/app/cart/checkGoods", request -> {
            JsonObject user = server.user(request);
            JsonObject data = new JsonObject();
            if (user == null) {
                data.add("promotion_info", totals(null, null));
                return data;
            }
            JsonElement ids = request.json("ci_ids");
            List<JsonObject> checked = new ArrayList<>();
            for (JsonElement id : ids == null ? new JsonArray() : ids.getAsJsonArray()) {
                JsonObject row = row(user, id.getAsString());
                if (row == null) {
                    throw new MallServer.ApiError(1, "商品已不在购物车中，请刷新购物车", id);
                }
                checked.add(row);
            }
            for (JsonObject row : checked) {
                row.addProperty("is_checked", request.integer("is_checked", 1));
            }
            data.add("promotion_info", totals(user, store(request)));
            return data;
        });
    }

    private JsonObject store(MallServer.Request request) {
        return server.find("stores", "id", request.str("pickup_store_id", ""));
    }

    private List<JsonObject> rows(JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        if (user != null) {
            for (JsonElement row : server.table("carts")) {
                if (str(row.getAsJsonObject(), "user_id").equals(str(user, "id"))) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
        return rows;
    }

    private JsonObject row(JsonObject user, String goodsId) {
        for (JsonObject row : rows(user)) {
            if (str(row, "goods_id").equals(goodsId)) {
                return row;
            }
        }
        return null;
    }

    /** Adds num units (fewer when negative) of the goods to the user's cart; the row, or null once it is gone. */
    private JsonObject change(JsonObject user, String goodsId, int num) throws MallServer.ApiError {
        if (server.find("goods", "id", goodsId) == null) {
            throw new MallServer.ApiError(1, "商品不存在");
        }
        JsonObject row = row(user, goodsId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("user_id", str(user, "id"));
            row.addProperty("goods_id", goodsId);
            row.addProperty("num", 0);
            row.addProperty("is_checked", 1);
            server.table("carts").add(row);
        }
        row.addProperty("num", row.get("num").getAsInt() + num);
        if (row.get("num").getAsInt() <= 0) {
            server.table("carts").remove(row);
            return null;
        }
        return row;
    }

    /** Goods of another city than the pickup store's cannot be picked up there. */
    private static boolean deliverable(JsonObject goods, JsonObject store) {
        return store == null || str(store, "city_id").equals(str(goods, "city_id"));
    }

    /** The goods as the app reads them: full addresses, prices in yuan. */
    static JsonObject forApp(MallServer server, JsonObject goods) {
        JsonObject copy = server.withUrls(goods);
        copy.addProperty("price", goods.get("price").getAsInt() / 100.0);
        copy.addProperty("trick_price", goods.get("trick_price").getAsInt() / 100.0);
        String detail = str(goods, "goods_detail_url");
        if (detail.startsWith("/")) {
            copy.addProperty("goods_detail_url", server.url() + detail);
        }
        return copy;
    }

    /** A cart row as the app's CartGoodsBean reads it. */
    private JsonObject cartRow(JsonObject row, JsonObject goods) {
        JsonObject info = forApp(server, goods);
        JsonObject item = new JsonObject();
        item.addProperty("ci_id", str(goods, "id"));
        item.addProperty("ci_num", row.get("num").getAsInt());
        item.addProperty("is_checked", row.get("is_checked").getAsInt());
        for (String key : new String[]{"name", "img_url", "format", "city_id", "goods_detail_url"}) {
            item.add(key, info.get(key));
        }
        item.addProperty("price", String.valueOf(info.get("price").getAsDouble()));
        item.addProperty("trick_price", String.valueOf(info.get("trick_price").getAsDouble()));
        item.addProperty("ci_status", goods.get("status").getAsInt());
        item.addProperty("ci_sub_status", goods.get("sub_status").getAsInt());
        return item;
    }

    /** The goods' single purchase limit and promotion badges (activity ids unique per goods). */
    private JsonObject promotion(JsonObject goods, JsonObject user) {
        JsonObject promotion = new JsonObject();
        JsonObject limit = limit(goods, 10);
        if (limit != null) {
            JsonObject purchase = purchase(limit, user);
            purchase.addProperty("goods_id", str(goods, "id"));
            promotion.add("purchase_info", purchase);
        }
        JsonArray activities = new JsonArray();
        for (JsonElement element : server.table("promotions")) {
            JsonObject rule = element.getAsJsonObject();
            if (covers(rule, str(goods, "id"))) {
                JsonObject activity = new JsonObject();
                activity.addProperty("id", Long.parseLong(str(goods, "id")) * 100 + rule.get("id").getAsInt());
                activity.add("type", rule.get("type"));
                activity.add("name", rule.get("name"));
                activity.add("show_des", rule.get("show_des"));
                activities.add(activity);
            }
        }
        promotion.add("activity_info", activities);
        return promotion;
    }

    /** The limit of this type (10 or 11) that covers the goods, or null. */
    private JsonObject limit(JsonObject goods, int type) {
        for (JsonElement element : server.table("purchase_limits")) {
            JsonObject limit = element.getAsJsonObject();
            if (limit.get("type").getAsInt() == type && covers(limit, str(goods, "id"))) {
                return limit;
            }
        }
        return null;
    }

    /** The package group of this limit in the list, added when it is not there yet. */
    private JsonObject packageOf(JsonArray groups, JsonObject limit, JsonObject user) {
        for (JsonElement group : groups) {
            if (group.getAsJsonObject().getAsJsonObject("purchase_info").get("id").equals(limit.get("id"))) {
                return group.getAsJsonObject();
            }
        }
        JsonObject group = new JsonObject();
        group.add("purchase_info", purchase(limit, user));
        group.add("car_info", new JsonArray());
        groups.add(group);
        return group;
    }

    /** A limit as the app's PurchaseBean reads it, with what the user has bought under it. */
    private JsonObject purchase(JsonObject limit, JsonObject user) {
        JsonObject purchase = new JsonObject();
        for (String key : new String[]{"id", "max_buy_num", "name", "show_des", "goods_ids"}) {
            purchase.add(key, limit.get(key));
        }
        purchase.addProperty("is_buy_num", boughtToday(user, limit.getAsJsonArray("goods_ids")));
        return purchase;
    }

    /** Units of these goods in the user's orders of today that are not cancelled (gifts left out). */
    private int boughtToday(JsonObject user, JsonArray goodsIds) {
        int bought = 0;
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        for (JsonElement element : server.table("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (user == null || !str(order, "user_id").equals(str(user, "id")) || !order.has("c_t")
                    || order.get("c_t").getAsLong() < today || "cancel".equals(str(order, "status_class"))
                    || !order.has("order_goods")) {
                continue;
            }
            for (JsonElement goods : order.getAsJsonArray("order_goods")) {
                JsonObject line = goods.getAsJsonObject();
                if (goodsIds.contains(line.get("goods_id")) && !line.has("is_gift")) {
                    bought += line.get("num").getAsInt();
                }
            }
        }
        return bought;
    }

    /**
     * Totals of the checked rows the store can sell: amount less the money off, money off, weight.
     */
    private JsonObject totals(JsonObject user, JsonObject store) {
        long amount = 0;
        long weight = 0;
        List<JsonObject> checked = new ArrayList<>();
        for (JsonObject row : rows(user)) {
            JsonObject goods = server.find("goods", "id", str(row, "goods_id"));
            if (goods != null && row.get("is_checked").getAsInt() == 1 && goods.get("status").getAsInt() == 1 && deliverable(goods, store)) {
                amount += (long) goods.get("price").getAsInt() * row.get("num").getAsInt();
                weight += (long) goods.get("weight").getAsInt() * row.get("num").getAsInt();
                checked.add(row);
            }
        }
        long cut = 0;
        for (JsonElement element : server.table("promotions")) {
            JsonObject rule = element.getAsJsonObject();
            if (rule.get("type").getAsInt() == 3 && rule.has("full")) {
                long covered = 0;
                for (JsonObject row : checked) {
                    if (covers(rule, str(row, "goods_id"))) {
                        covered += (long) server.find("goods", "id", str(row, "goods_id")).get("price").getAsInt() * row.get("num").getAsInt();
                    }
                }
                if (covered >= rule.get("full").getAsLong()) {
                    cut += rule.get("cut").getAsLong();
                }
            }
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("full_cut_money", String.valueOf(cut));
        totals.addProperty("total_weight", String.valueOf(weight));
        totals.addProperty("total_amount", String.valueOf(amount - cut));
        return totals;
    }

    private static boolean covers(JsonObject rule, String goodsId) {
        return rule.getAsJsonArray("goods_ids").contains(new JsonPrimitive(goodsId));
    }

    private static String str(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
