/*
 * Server stand-in (see MallServer): the endpoints of the main part (002): the bottom tab bar, the
 * home page of the chosen city and store, the open cities, the goods list and search, and the
 * rating of the last home delivery with the lottery draws it earns. Home-page layout rows come
 * from data/main.json (tab_bar, home_banners, home_icons, home_activities, home_hot); goods,
 * cities, stores and orders are the shared tables. A rating is kept on its order row as
 * "valuation" ({state: rated|closed, ...}).
 */
package com.dradanex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class MainApi {
    private final MallServer server;

    MainApi(MallServer server) {
        this.server = server;
        // Each tab's icons in tab order; a tab whose row is "off" is sent as null (the app drops
        // its cached icons).
        server.route("/app/layout/getTableBar", request -> {
            JsonObject data = new JsonObject();
            for (JsonElement e : server.table("tab_bar")) {
                JsonObject row = e.getAsJsonObject();
                if (row.has("off") && row.get("off").getAsBoolean()) {
                    data.add(row.get("key").getAsString(), com.google.gson.JsonNull.INSTANCE);
                    continue;
                }
                JsonObject tab = new JsonObject();
                tab.addProperty("name", row.get("name").getAsString());
                tab.addProperty("img_path_nor", server.url() + "/files/" + row.get("img_file_nor").getAsString());
                tab.addProperty("img_path_pre", server.url() + "/files/" + row.get("img_file_pre").getAsString());
                tab.addProperty("u_t", row.get("u_t").getAsLong());
                data.add(row.get("key").getAsString(), tab);
            }
            return data;
        });
        // The home page for the store's city (or the city asked for): its banners, the menu icons,
        // its activity sections and its hot-sale goods.
        server.route("/app/layout/getIndex", request -> {
            String cityId = cityOf(request);
            JsonObject data = new JsonObject();
            JsonArray banners = new JsonArray();
            for (JsonObject row : rowsOf("home_banners", cityId)) {
                banners.add(detail(row));
            }
            data.add("banner", banners);
            JsonObject icons = new JsonObject();
            int n = 0;
            for (JsonObject row : rowsOf("home_icons", cityId)) {
                icons.add("icon_" + (++n), detail(row));
            }
            data.add("icon", icons);
            JsonArray activities = new JsonArray();
            for (JsonObject row : rowsOf("home_activities", cityId)) {
                JsonObject activity = new JsonObject();
                activity.addProperty("name", row.get("name").getAsString());
                JsonArray infos = new JsonArray();
                for (JsonElement e : row.getAsJsonArray("activity_info")) {
                    JsonObject info = e.getAsJsonObject().deepCopy();
                    JsonObject pictures = new JsonObject();
                    int k = 0;
                    for (JsonElement p : info.remove("data").getAsJsonArray()) {
                        pictures.add(String.valueOf(++k), detail(p.getAsJsonObject()));
                    }
                    info.add("data", pictures);
                    infos.add(info);
                }
                activity.add("activity_info", infos);
                activities.add(activity);
            }
            data.add("activity", activities);
            JsonArray hotSale = new JsonArray();
            for (JsonObject row : rowsOf("home_hot", cityId)) {
                JsonObject hot = new JsonObject();
                hot.addProperty("name", row.get("name").getAsString());
                JsonArray goods = new JsonArray();
                for (JsonElement id : row.getAsJsonArray("goods_ids")) {
                    JsonObject g = server.find("goods", "id", id.getAsString());
                    if (g != null && cityId.equals(g.get("city_id").getAsString())) {
                        goods.add(CartApi.forApp(server, g));
                    }
                }
                hot.add("data", goods);
                hotSale.add(hot);
            }
            data.add("hot_sale", hotSale);
            return data;
        });
        // Cities with at least one open pickup store.
        server.route("/app/city/getOpenCity", request -> {
            JsonArray cities = new JsonArray();
            for (JsonElement e : server.table("cities")) {
                JsonObject city = e.getAsJsonObject();
                for (JsonElement s : server.table("stores")) {
                    JsonObject store = s.getAsJsonObject();
                    if (store.get("city_id").getAsString().equals(city.get("city_id").getAsString())
                            && store.get("status").getAsInt() == 1) {
                        cities.add(server.withUrls(city));
                        break;
                    }
                }
            }
            return cities;
        });
        // The goods of the store's city; search keeps those whose name holds the keyword.
        server.route("/app/goods/getGoodsList", request -> goodsOf(cityOf(request), ""));
        // The goods detail page that goods rows link to (goods_detail_url).
        server.route("/app/goods/detail.html", request -> {
            JsonObject g = server.find("goods", "id", request.str("id"));
            if (g == null) {
                throw new MallServer.ApiError(404, "no such goods");
            }
            JsonObject app = CartApi.forApp(server, g);
            String html = "<html><head><meta charset=\"utf-8\"><title>" + app.get("name").getAsString() + "</title></head><body>"
                    + "<img src=\"" + app.get("img_url").getAsString() + "\" width=\"160\"><h2>" + app.get("name").getAsString() + "</h2>"
                    + "<p>¥" + app.get("price").getAsDouble() + " / " + app.get("format").getAsString() + "</p></body></html>";
            return new MallServer.Raw(html.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        server.route("/app/goods/searchGoods", request -> {
            String keyword = request.str("keyword", "").trim();
            if (keyword.isEmpty()) {
                throw new MallServer.ApiError(1, "请输入搜索内容");
            }
            return goodsOf(cityOf(request), keyword);
        });
        // The signed-in user's newest finished home-delivery order (deliver_type 2) that is neither
        // rated nor closed: its serial number, or "".
        server.route("/app/order/GetLastDeliveryHomeOrder", request -> {
            String userId = server.requireUser(request).get("id").getAsString();
            JsonObject last = null;
            for (JsonElement e : server.table("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (userId.equals(order.get("user_id").getAsString()) && order.get("deliver_type").getAsInt() == 2
                        && "finish".equals(str(order, "status_class")) && !order.has("valuation")
                        && (last == null || order.get("c_t").getAsLong() > last.get("c_t").getAsLong())) {
                    last = order;
                }
            }
            return last == null ? "" : last.get("serial_number").getAsString();
        });
        // Rates the order: both scores 1 to 5; each rating earns one lottery draw.
        server.route("/app/order/addDeliveryValuation", request -> {
            JsonObject order = pendingOrder(request);
            JsonObject valuation = new JsonObject();
            valuation.addProperty("state", "rated");
            for (String score : new String[]{"delivery_speed_score", "service_attitude_score"}) {
                int value = request.integer(score, 0);
                if (value < 1 || value > 5) {
                    throw new MallServer.ApiError(2, "评分须为1到5星");
                }
                valuation.addProperty(score, value);
            }
            valuation.addProperty("comment", request.str("comment", ""));
            order.add("valuation", valuation);
            return 1;
        });
        // Closes the rating unrated: 1 once the order asks for no rating any more.
        server.route("/app/order/closeDeliveryValuation", request -> {
            JsonObject valuation = new JsonObject();
            valuation.addProperty("state", "closed");
            pendingOrder(request).add("valuation", valuation);
            return 1;
        });
        // The draws the user has: one per rated order.
        server.route("/app/lottery/getDrawNum", request -> {
            JsonObject user = server.requireUser(request);
            int rated = 0;
            for (JsonElement e : server.table("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (user.get("id").getAsString().equals(order.get("user_id").getAsString()) && order.has("valuation")
                        && "rated".equals(order.getAsJsonObject("valuation").get("state").getAsString())) {
                    rated++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("award_num", rated);
            return data;
        });
    }

    /** The city of the request's pickup store, else its city_id. */
    private String cityOf(MallServer.Request request) {
        JsonObject store = server.find("stores", "id", request.str("pickup_store_id", ""));
        return store != null ? store.get("city_id").getAsString() : request.str("city_id", "");
    }

    /** Layout rows for the city: its own and those for every city (city_id ""). */
    private java.util.List<JsonObject> rowsOf(String table, String cityId) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : server.table(table)) {
            String rowCity = e.getAsJsonObject().get("city_id").getAsString();
            if (rowCity.isEmpty() || rowCity.equals(cityId)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** A picture as the app reads it: file and web-page paths as full addresses on this server. */
    private JsonObject detail(JsonObject row) {
        JsonObject detail = server.withUrls(row);
        detail.remove("city_id");
        String link = detail.get("android_img_link").getAsString();
        if (detail.get("android_img_link_type").getAsInt() == 2 && link.startsWith("/")) {
            detail.addProperty("android_img_link", server.url() + link);
        }
        return detail;
    }

    private JsonArray goodsOf(String cityId, String keyword) {
        JsonArray goods = new JsonArray();
        for (JsonElement e : server.table("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (cityId.equals(g.get("city_id").getAsString()) && g.get("name").getAsString().contains(keyword)) {
                goods.add(CartApi.forApp(server, g));
            }
        }
        return goods;
    }

    /** The order of the serial number while it still waits for a rating. */
    private JsonObject pendingOrder(MallServer.Request request) throws MallServer.ApiError {
        JsonObject order = server.find("orders", "serial_number", request.str("serial_number", ""));
        if (order == null) {
            throw new MallServer.ApiError(3, "订单不存在");
        }
        JsonObject user = server.user(request);
        if (user != null && !user.get("id").getAsString().equals(order.get("user_id").getAsString())) {
            throw new MallServer.ApiError(3, "订单不存在");
        }
        if (order.has("valuation")) {
            throw new MallServer.ApiError(4, "该订单已评价");
        }
        return order;
    }

    private static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
