/*
 * Server stand-in (see MallServer): the user part's endpoints. Logout, password and nickname change
 * the users table (kept by the login part); messages, addresses, coupons and group orders are this
 * part's tables. An address is usable when it has coordinates and a doorplate and lies within
 * DELIVERY_METERS of the request's pickup store; new addresses get their coordinates from the
 * places table (the first place whose name the address text holds).
 */
package com.dradanex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class UserApi {
    static final double DELIVERY_METERS = 5000;

    private final MallServer server;

    UserApi(MallServer server) {
        this.server = server;
        // The session ends: the token no longer names the user, the device loses its user.
        server.route("/app/user/logout", request -> {
            JsonObject user = server.requireUser(request);
            server.revokeToken(request.str("token"));
            JsonObject device = server.find("devices", "device_id", request.str("device_id"));
            if (device != null && user.get("id").getAsString().equals(text(device, "user_id"))) {
                device.add("user_id", null);
            }
            return "退出成功";
        });
        // Sets the first password, or changes it when the old one matches; the session goes on
        // under a new token.
        server.route("/app/user/change-password", request -> {
            JsonObject user = server.requireUser(request);
            String password = request.str("password", "");
            if (password.length() < 6 || password.length() > 16) {
                throw new MallServer.ApiError(2001, "密码长度为6-16位");
            }
            String old = text(user, "password");
            if (!old.isEmpty() && !old.equals(request.str("old_password", ""))) {
                throw new MallServer.ApiError(2002, "原密码错误");
            }
            user.addProperty("password", password);
            server.revokeToken(request.str("token"));
            JsonObject envelope = new JsonObject();
            envelope.addProperty("ret", 1);
            envelope.addProperty("data", "密码已保存");
            envelope.addProperty("new_token", server.issueToken(user.get("id").getAsString()));
            return new MallServer.Raw(envelope.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        });
        server.route("/app/user/change-nickname", request -> {
            JsonObject user = server.requireUser(request);
            String nickname = request.str("nickname", "").trim();
            if (nickname.isEmpty() || nickname.length() > 12) {
                throw new MallServer.ApiError(2003, "昵称为1-12个字");
            }
            user.addProperty("nickname", nickname);
            return nickname;
        });
        // The user's messages and those to everyone (user_id "0"), newest first.
        server.route("/app/message/getMessageList", request -> {
            String userId = server.requireUser(request).get("id").getAsString();
            List<JsonObject> rows = rows("messages", userId, "0");
            rows.sort(Comparator.comparingLong((JsonObject row) -> row.get("timestamp").getAsLong()).reversed());
            return page(rows, request.integer("page", 1), request.integer("size", 10));
        });
        server.route("/app/address/getAddressList", request -> {
            String userId = server.requireUser(request).get("id").getAsString();
            JsonObject store = server.find("stores", "id", request.str("pickup_store_id"));
            JsonArray enable = new JsonArray();
            JsonArray disable = new JsonArray();
            for (JsonObject row : rows("addresses", userId)) {
                JsonObject address = withStatus(row, store);
                (address.get("addr_status").getAsInt() == 1 && complete(address) ? enable : disable).add(address);
            }
            JsonObject data = new JsonObject();
            data.add("enable", enable);
            data.add("disable", disable);
            return data;
        });
        server.route("/app/address/addAddress", request -> {
            String userId = server.requireUser(request).get("id").getAsString();
            JsonObject address = new JsonObject();
            address.addProperty("id", server.newId());
            address.addProperty("user_id", userId);
            address.addProperty("type", 2);
            fill(address, request);
            server.table("addresses").add(address);
            return withStatus(address, server.find("stores", "id", request.str("pickup_store_id")));
        });
        server.route("/app/address/updateAddress", request -> {
            JsonObject address = ownAddress(request);
            fill(address, request);
            return withStatus(address, server.find("stores", "id", request.str("pickup_store_id")));
        });
        server.route("/app/address/deleteAddress", request -> {
            server.table("addresses").remove(ownAddress(request));
            return "删除成功";
        });
        // coupon_status 1: not used and not expired; 2: used or expired.
        server.route("/app/coupon/getUserCouponByPage", request -> {
            String userId = server.requireUser(request).get("id").getAsString();
            boolean usable = request.integer("coupon_status", 1) == 1;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject coupon : rows("coupons", userId)) {
                if (usable(coupon) == usable) {
                    JsonObject copy = coupon.deepCopy();
                    copy.addProperty("coupon_status", usable ? "1" : "2");
                    rows.add(copy);
                }
            }
            rows.sort(Comparator.comparing((JsonObject row) -> text(row, "end_time")));
            JsonArray page = page(rows, request.integer("page", 1), request.integer("size", 20));
            JsonObject data = new JsonObject();
            data.addProperty("total", rows.size());
            data.add("rows", page);
            return data;
        });
        // The order's goods total (fen) against each usable coupon's lower limit.
        server.route("/app/coupon/getCouponCanUsedByOrder", request -> {
            String userId = server.requireUser(request).get("id").getAsString();
            long total = 0;
            JsonElement items = request.json("order_item");
            if (items != null && items.isJsonObject()) {
                for (Map.Entry<String, JsonElement> item : items.getAsJsonObject().entrySet()) {
                    JsonObject line = item.getValue().getAsJsonObject();
                    JsonObject goods = server.find("goods", "id", line.get("goods_id").getAsString());
                    if (goods != null) {
                        total += goods.get("price").getAsLong() * line.get("num").getAsLong();
                    }
                }
            }
            JsonArray canUse = new JsonArray();
            JsonArray cantUse = new JsonArray();
            for (JsonObject coupon : rows("coupons", userId)) {
                if (!usable(coupon)) {
                    continue;
                }
                JsonObject copy = coupon.deepCopy();
                long lower = Long.parseLong(text(coupon, "consume_lower_limit").isEmpty() ? "0" : text(coupon, "consume_lower_limit"));
                if (total >= lower) {
                    canUse.add(copy);
                } else {
                    copy.addProperty("remind_text", String.format("还差%.2f元可用", (lower - total) / 100.0));
                    cantUse.add(copy);
                }
            }
            JsonObject data = new JsonObject();
            data.add("can_use", canUse);
            data.add("cant_use", cantUse);
            return data;
        });
        // The user's group-buy orders, newest first.
        server.route("/group/order/list", request -> {
            String userId = server.requireUser(request).get("id").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : rows("group_orders", userId)) {
                rows.add(server.withUrls(row));
            }
            rows.sort(Comparator.comparingLong((JsonObject row) -> Long.parseLong(text(row, "c_t"))).reversed());
            int size = request.integer("size", 20);
            JsonObject data = new JsonObject();
            data.addProperty("page", request.integer("page", 1));
            data.addProperty("total_pages", (rows.size() + size - 1) / size);
            data.addProperty("total", String.valueOf(rows.size()));
            data.add("rows", page(rows, request.integer("page", 1), size));
            return data;
        });
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The rows of a table that belong to one of the users. */
    private List<JsonObject> rows(String table, String... userIds) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : server.table(table)) {
            for (String userId : userIds) {
                if (userId.equals(text(row.getAsJsonObject(), "user_id"))) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
        return rows;
    }

    private static JsonArray page(List<JsonObject> rows, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(page - 1, 0) * size; i < rows.size() && i < page * size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static boolean usable(JsonObject coupon) {
        return !"1".equals(text(coupon, "is_used")) && text(coupon, "end_time").compareTo(LocalDate.now().toString()) >= 0;
    }

    private static boolean complete(JsonObject address) {
        return !text(address, "latitude").isEmpty() && !text(address, "longitude").isEmpty()
                && !text(address, "address").isEmpty() && !text(address, "doorplate").isEmpty();
    }

    /** A copy with addr_status: 2 when it lies out of the store's range, else 1. */
    private static JsonObject withStatus(JsonObject address, JsonObject store) {
        JsonObject copy = address.deepCopy();
        boolean out = complete(address) && (store == null || distance(Double.parseDouble(text(address, "latitude")),
                Double.parseDouble(text(address, "longitude")), store.get("lat").getAsDouble(), store.get("lng").getAsDouble()) > DELIVERY_METERS);
        copy.addProperty("addr_status", out ? 2 : 1);
        return copy;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject ownAddress(MallServer.Request request) throws MallServer.ApiError {
        String userId = server.requireUser(request).get("id").getAsString();
        JsonObject address = server.find("addresses", "id", request.str("id", ""));
        if (address == null || !userId.equals(text(address, "user_id"))) {
            throw new MallServer.ApiError(3004, "地址不存在");
        }
        return address;
    }

    /** Checks the form and writes it into the address, with the coordinates of its place. */
    private void fill(JsonObject address, MallServer.Request request) throws MallServer.ApiError {
        String name = request.str("name", "").trim();
        String phone = request.str("phone", "").trim();
        String text = request.str("address", "").trim();
        String doorplate = request.str("doorplate", "").trim();
        if (name.isEmpty()) {
            throw new MallServer.ApiError(3001, "请填写收货人");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new MallServer.ApiError(3002, "请填写正确的手机号");
        }
        JsonObject place = null;
        for (JsonElement row : server.table("places")) {
            if (place == null && !text.isEmpty() && text.contains(text(row.getAsJsonObject(), "name"))) {
                place = row.getAsJsonObject();
            }
        }
        if (place == null || doorplate.isEmpty()) {
            throw new MallServer.ApiError(3003, "没有找到这个地址，请填写街道和门牌号");
        }
        address.addProperty("name", name);
        address.addProperty("phone", phone);
        address.addProperty("address", text);
        address.addProperty("doorplate", doorplate);
        address.addProperty("latitude", text(place, "latitude"));
        address.addProperty("longitude", text(place, "longitude"));
    }
}
