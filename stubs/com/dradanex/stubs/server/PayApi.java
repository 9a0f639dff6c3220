/*
 * Server stand-in (see MallServer): the pay part's endpoints — the recent delivery address, the
 * order check (promotions), delivery fee / weight / time slots, placing an order, the WeChat pay
 * parameters and the order's pay status. Prices come from the "goods" rows (fen), weights in
 * grams; the cart part's "promotions" (2 返券 text, 3 满减 "full"/"cut", 4 赠 with this part's
 * "gift_goods_id"/"gift_num", each over its goods_ids) and "purchase_limits" (max_buy_num of its
 * goods_ids, counted here a day); the user part's "coupons" and "addresses". addOrder writes
 * "orders" rows shaped as the app's OrderBean (status 10 wait_pay), which the order part lists
 * and closes.
 */
package com.dradanex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

class PayApi {
    /** Delivery fee (fen) for up to BASE_WEIGHT grams, and per started kilogram above it. */
    static final int DELIVERY_FEE = 500;
    static final int FEE_PER_KG = 100;
    static final int BASE_WEIGHT = 5000;
    /** Door-delivery slots (hours of the day), each two hours long, offered today and tomorrow. */
    static final int[] DOOR_SLOTS = {10, 14, 18};
    /** The app's WeChat app id and the merchant the pay requests go to. */
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    static final String WECHAT_PARTNER_ID = "1900000109";
    /** An unpaid order closes this many seconds after it was placed. */
    static final long PAY_TIME_LIMIT = 900;

    private final MallServer server;

    PayApi(MallServer server) {
        this.server = server;
        // The address of the user's latest delivery order, else the user's first address.
        server.route("/app/address/getUsedAddressLately", request -> {
            String userId = userId(request);
            JsonObject address = null;
            long latest = -1;
            for (JsonElement row : server.table("orders")) {
                JsonObject order = row.getAsJsonObject();
                if (order.get("user_id").getAsString().equals(userId) && order.has("address_id")
                        && order.get("c_t").getAsLong() > latest) {
                    JsonObject used = userRow("addresses", order.get("address_id").getAsString(), userId);
                    if (used != null) {
                        address = used;
                        latest = order.get("c_t").getAsLong();
                    }
                }
            }
            if (address == null) {
                for (JsonElement row : server.table("addresses")) {
                    if (row.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                        address = row.getAsJsonObject();
                        break;
                    }
                }
            }
            if (address == null) {
                throw new MallServer.ApiError(704, "暂无收货地址");
            }
            JsonObject data = address.deepCopy();
            if (!data.has("type")) {
                data.addProperty("type", 2); // a delivery address
            }
            return data;
        });
        // The promotions the order's lines reach.
        server.route("/app/order/checkOrderParam", request -> {
            userId(request);
            return promotions(lines(request));
        });
        server.route("/app/order/getDeliveryInfo", request -> {
            userId(request);
            JsonObject store = openStore(request);
            long weight = 0;
            JsonElement ciInfo = request.json("ci_info");
            if (ciInfo != null && ciInfo.isJsonObject()) {
                for (Map.Entry<String, JsonElement> line : ciInfo.getAsJsonObject().entrySet()) {
                    weight += goods(line.getKey()).get("weight").getAsLong() * line.getValue().getAsInt();
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("delivery_tip", "配送费 5 元（5kg 内），每超 1kg 加 1 元");
            data.addProperty("delivery_amount", deliveryFee(weight));
            data.addProperty("total_weight", weight);
            data.addProperty("now_time", now());
            data.add("delivery_type_self", pickupSlots(store));
            data.add("delivery_type_door", doorSlots());
            return data;
        });
        server.route("/app/order/addOrder", this::addOrder);
        // The WeChat pay request for an unpaid order of the user.
        server.route("/app/wechatPay/getPayParam", request -> {
            JsonObject order = userOrder(request);
            if (!"wait_pay".equals(order.get("status_class").getAsString())) {
                throw new MallServer.ApiError(705, "订单" + order.get("status_class_name").getAsString() + "，无需支付");
            }
            if (now() >= order.get("close_time").getAsLong()) {
                throw new MallServer.ApiError(706, "订单已超过支付时间");
            }
            // The prepay id is made here from the clock and a random UUID. With real WeChat Pay,
            // the shop's server gets prepay_id from WeChat's unified-order API. So no payment
            // exists on WeChat's side for an id issued by this stub.
            String prepayId = "wx" + now() + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            order.addProperty("prepay_id", prepayId);
            order.addProperty("pay_state", "NOTPAY");
            Map<String, String> param = new TreeMap<>();
            param.put("appid", WECHAT_APP_ID);
            param.put("partnerid", WECHAT_PARTNER_ID);
            param.put("prepayid", prepayId);
            param.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            param.put("timestamp", String.valueOf(now()));
            param.put("package", "Sign=WXPay");
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : param.entrySet()) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            JsonObject data = new JsonObject();
            param.forEach(data::addProperty);
            // WeChat Pay's MD5 signing appends "&key=" and the merchant's API key to the
            // parameters sorted by name, then upper-cases the digest. This stub sorts (TreeMap),
            // joins with a trailing '&' and upper-cases (%032X) the same way. But it signs with
            // the prepay id in the key's place, so the sign will not check out against a real
            // merchant key.
            data.addProperty("sign", md5(text.append("key=").append(prepayId).toString()));
            return data;
        });
        // 1 paid; 10 WeChat says the user is paying (its notice has not come yet); 0 not paid.
        server.route("/app/order/getOrderStatus", request -> {
            JsonObject order = userOrder(request);
            if ("cancel".equals(order.get("status_class").getAsString())) {
                throw new MallServer.ApiError(707, "订单已取消");
            }
            int status = 0;
            if (order.has("pay_time") && order.get("pay_time").getAsLong() > 0) {
                status = 1;
            } else if (order.has("pay_state") && "USERPAYING".equals(order.get("pay_state").getAsString())) {
                status = 10;
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", status);
            return data;
        });
    }

    /**
     * Places the order: each line at the server's price, the daily purchase limits (error 10 with
     * dayOrderPurchase), the promotions reached, the coupon and the delivery fee.
     */
    private Object addOrder(MallServer.Request request) throws MallServer.ApiError {
        String userId = userId(request);
        JsonObject user = server.find("users", "id", userId);
        JsonObject store = openStore(request);
        int deliverType = request.integer("deliver_type", 1);
        if (deliverType == 2 && store.get("is_support_deliver").getAsInt() != 1) {
            throw new MallServer.ApiError(708, "该自提点不支持送货上门");
        }
        JsonObject address = null;
        if (request.integer("address_id", 0) > 0) {
            address = userRow("addresses", request.str("address_id"), userId);
        }
        if (deliverType == 2 && address == null) {
            throw new MallServer.ApiError(709, "请添加地址信息");
        }
        long start = (long) Double.parseDouble(request.str("deliver_time_start", "0"));
        long end = (long) Double.parseDouble(request.str("deliver_time_end", "0"));
        if (!offered(deliverType == 2 ? doorSlots() : pickupSlots(store), start, end)) {
            throw new MallServer.ApiError(710, "配送时间已过，请重新选择");
        }

        Map<String, Integer> lines = lines(request);
        if (lines.isEmpty()) {
            throw new MallServer.ApiError(711, "该订单不存在商品,请返回购物车重新提交");
        }

        // Each limit over its goods together: what the user ordered today and now, against it.
        JsonObject dayOrderPurchase = new JsonObject();
        for (JsonElement element : server.table("purchase_limits")) {
            JsonObject limit = element.getAsJsonObject();
            JsonArray goodsIds = limit.getAsJsonArray("goods_ids");
            int now = 0;
            for (Map.Entry<String, Integer> line : lines.entrySet()) {
                now += goodsIds.contains(new JsonPrimitive(line.getKey())) ? line.getValue() : 0;
            }
            int already = boughtToday(userId, goodsIds);
            int ruleNum = limit.get("max_buy_num").getAsInt();
            if (now > 0 && already + now > ruleNum) {
                for (String goodsId : lines.keySet()) {
                    if (goodsIds.contains(new JsonPrimitive(goodsId))) {
                        JsonObject over = new JsonObject();
                        over.addProperty("already_buy_num", already);
                        over.addProperty("now_buy_num", now);
                        over.addProperty("rule_num", ruleNum);
                        dayOrderPurchase.add(goodsId, over);
                    }
                }
            }
        }
        if (dayOrderPurchase.size() > 0) {
            JsonObject errorItem = new JsonObject();
            errorItem.add("dayOrderPurchase", dayOrderPurchase);
            throw new MallServer.ApiError(10, "超过每日限购数量", errorItem);
        }

        long goodsAmount = 0;
        long weight = 0;
        JsonArray orderGoods = new JsonArray();
        for (Map.Entry<String, Integer> line : lines.entrySet()) {
            JsonObject goods = goods(line.getKey());
            goodsAmount += goods.get("price").getAsLong() * line.getValue();
            weight += goods.get("weight").getAsLong() * line.getValue();
            orderGoods.add(orderLine(goods, line.getValue(), goods.get("price").getAsLong()));
        }
        JsonObject promotions = promotions(lines);
        long fullCut = promotions.get("full_cut_money").getAsLong();
        for (JsonElement promotion : promotions.getAsJsonArray("promotion")) {
            for (JsonElement gift : promotion.getAsJsonObject().getAsJsonArray("goods_list")) {
                JsonObject goods = goods(gift.getAsJsonObject().get("goods_id").getAsString());
                // a gift is delivered too: its weight counts for the fee
                weight += goods.get("weight").getAsLong() * gift.getAsJsonObject().get("num").getAsInt();
                JsonObject line = orderLine(goods, gift.getAsJsonObject().get("num").getAsInt(), 0);
                line.addProperty("is_gift", 1);
                orderGoods.add(line);
            }
        }

        long couponCut = 0;
        JsonObject coupon = null;
        if (request.integer("coupon_ids", 0) > 0) {
            coupon = userRow("coupons", request.str("coupon_ids"), userId);
            if (coupon == null || "1".equals(str(coupon, "is_used")) || goodsAmount < num(coupon, "consume_lower_limit")
                    || str(coupon, "end_time").compareTo(LocalDate.now().toString()) < 0) {
                throw new MallServer.ApiError(712, "优惠券不可用");
            }
            if ("3".equals(str(coupon, "type"))) {
                // one unit of the goods the coupon exchanges, which must be in the order
                String goodsId = str(coupon, "type_value_id");
                if (!lines.containsKey(goodsId)) {
                    throw new MallServer.ApiError(712, "优惠券不可用");
                }
                couponCut = goods(goodsId).get("price").getAsLong();
            } else {
                couponCut = num(coupon, "type_value");
            }
        }
        long deliveryAmount = deliverType == 2 ? deliveryFee(weight) : 0;
        long total = Math.max(0, goodsAmount - fullCut - couponCut) + deliveryAmount;

        long now = now();
        JsonObject order = new JsonObject();
        order.addProperty("id", server.newId());
        order.addProperty("user_id", Integer.parseInt(userId));
        order.addProperty("serial_number", "SN" + now + order.get("id").getAsString());
        order.addProperty("order_seq", String.format("A%03d", ordersToday() + 1));
        order.addProperty("type", 1);
        order.addProperty("status", 10);
        order.addProperty("status_class", "wait_pay");
        order.addProperty("status_class_name", "待支付");
        order.addProperty("deliver_type", deliverType);
        order.addProperty("city_id", Integer.parseInt(store.get("city_id").getAsString()));
        order.addProperty("pickup_store_id", Integer.parseInt(store.get("id").getAsString()));
        JsonObject pickupStore = store.deepCopy();
        pickupStore.add("pickup_store_id", store.get("id"));
        order.add("pickup_store", pickupStore);
        order.addProperty("contact_name", address != null ? str(address, "name") : str(user, "nickname"));
        order.addProperty("contact_phone", address != null ? str(address, "phone") : str(user, "phone"));
        if (address != null) {
            order.addProperty("address_id", address.get("id").getAsInt());
            order.addProperty("contact_address", str(address, "address") + (address.has("doorplate") ? str(address, "doorplate") : ""));
        }
        order.addProperty("total_amount", String.valueOf(total));
        order.addProperty("discount_amount", String.valueOf(fullCut + couponCut));
        order.addProperty("delivery_amount", String.valueOf(deliveryAmount));
        order.addProperty("total_weight", String.valueOf(weight));
        order.addProperty("is_used_coupon", coupon != null ? 1 : 0);
        if (coupon != null) {
            order.addProperty("coupon_id", coupon.get("id").getAsInt());
            coupon.addProperty("is_used", "1");
            coupon.addProperty("order_id", order.get("id").getAsString());
        }
        order.addProperty("deliver_time_start", start);
        order.addProperty("deliver_time_end", end);
        order.addProperty("delivery_time", (long) Double.parseDouble(request.str("deliveryTime", "0")));
        order.addProperty("c_t", now);
        order.addProperty("pay_time", 0);
        order.addProperty("close_time", now + PAY_TIME_LIMIT);
        order.add("order_goods", orderGoods);
        server.table("orders").add(order);
        server.log("order " + order.get("serial_number").getAsString() + " placed, total " + total);

        JsonObject answer = order.deepCopy();
        answer.addProperty("now_time", now);
        JsonArray orderItem = new JsonArray();
        for (JsonElement line : orderGoods) {
            orderItem.add(server.withUrls(line.getAsJsonObject()));
        }
        answer.add("order_goods", orderItem);
        JsonObject data = new JsonObject();
        data.add("order", answer);
        data.add("order_item", orderItem);
        return data;
    }

    /**
     * full_cut_money (fen: the cut of each 满减 whose goods in the order reach its full),
     * full_cut_title, and the promotion list: the 返券 (type 2) and 赠 (type 4, with the gift
     * goods) of the goods in the order.
     */
    private JsonObject promotions(Map<String, Integer> lines) throws MallServer.ApiError {
        long fullCut = 0;
        JsonArray titles = new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement row : server.table("promotions")) {
            JsonObject promotion = row.getAsJsonObject();
            long covered = 0;
            boolean any = false;
            for (Map.Entry<String, Integer> line : lines.entrySet()) {
                if (promotion.getAsJsonArray("goods_ids").contains(new JsonPrimitive(line.getKey()))) {
                    covered += goods(line.getKey()).get("price").getAsLong() * line.getValue();
                    any = true;
                }
            }
            if (!any || covered < num(promotion, "full")) {
                continue;
            }
            int type = promotion.get("type").getAsInt();
            if (type == 3) {
                fullCut += num(promotion, "cut");
                titles.add(promotion.get("show_des"));
                continue;
            }
            JsonObject reached = new JsonObject();
            reached.addProperty("type", type);
            reached.add("show_des", promotion.get("show_des"));
            JsonArray goodsList = new JsonArray();
            if (type == 4 && promotion.has("gift_goods_id")) {
                JsonObject goods = goods(promotion.get("gift_goods_id").getAsString());
                JsonObject gift = new JsonObject();
                gift.add("goods_id", goods.get("id"));
                gift.add("num", promotion.get("gift_num"));
                gift.add("name", goods.get("name"));
                gift.add("img_url", server.withUrls(goods).get("img_url"));
                gift.add("format", goods.get("format"));
                goodsList.add(gift);
            }
            reached.add("goods_list", goodsList);
            list.add(reached);
        }
        JsonObject data = new JsonObject();
        data.addProperty("full_cut_money", String.valueOf(fullCut));
        data.add("full_cut_title", titles);
        data.add("promotion", list);
        return data;
    }

    /** The order's lines (order_item), units by goods: a goods sent twice counts once with both. */
    private static Map<String, Integer> lines(MallServer.Request request) {
        Map<String, Integer> lines = new LinkedHashMap<>();
        JsonElement items = request.json("order_item");
        if (items != null && items.isJsonObject()) {
            for (Map.Entry<String, JsonElement> item : items.getAsJsonObject().entrySet()) {
                JsonObject line = item.getValue().getAsJsonObject();
                int num = line.get("num").getAsInt();
                if (num > 0) {
                    lines.merge(line.get("goods_id").getAsString(), num, Integer::sum);
                }
            }
        }
        return lines;
    }

    /** The pickup days: today (while the store is open) and tomorrow, within business_time. */
    private JsonArray pickupSlots(JsonObject store) {
        String[] hours = store.get("business_time").getAsString().split("-");
        JsonArray slots = new JsonArray();
        for (int day = 0; day < 2; day++) {
            long open = at(day, hours[0]);
            long close = at(day, hours[1]);
            if (close > now()) {
                slots.add(slot((day == 0 ? "今天 " : "明天 ") + hours[0] + "-" + hours[1], open, close, open));
            }
        }
        return slots;
    }

    /** The two-hour door slots of today and tomorrow that start at least an hour from now. */
    private JsonArray doorSlots() {
        JsonArray slots = new JsonArray();
        for (int day = 0; day < 2; day++) {
            for (int hour : DOOR_SLOTS) {
                long start = at(day, hour + ":00");
                if (start >= now() + 3600) {
                    slots.add(slot((day == 0 ? "今天 " : "明天 ") + String.format("%02d:00-%02d:00", hour, hour + 2),
                            start, start + 7200, start));
                }
            }
        }
        return slots;
    }

    private static boolean offered(JsonArray slots, long start, long end) {
        for (JsonElement slot : slots) {
            if (slot.getAsJsonObject().get("start_time").getAsLong() == start && slot.getAsJsonObject().get("end_time").getAsLong() == end) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject slot(String text, long start, long end, long deliveryTime) {
        JsonObject slot = new JsonObject();
        slot.addProperty("show_text", text);
        slot.addProperty("start_time", start);
        slot.addProperty("end_time", end);
        slot.addProperty("delivery_time", deliveryTime);
        return slot;
    }

    static long deliveryFee(long weight) {
        return DELIVERY_FEE + FEE_PER_KG * ((Math.max(0, weight - BASE_WEIGHT) + 999) / 1000);
    }

    /** Units of these goods the user ordered today (orders not cancelled; gifts not counted). */
    private int boughtToday(String userId, JsonArray goodsIds) {
        int bought = 0;
        for (JsonElement row : server.table("orders")) {
            JsonObject order = row.getAsJsonObject();
            if (order.get("user_id").getAsString().equals(userId) && order.get("c_t").getAsLong() >= at(0, "00:00")
                    && !"cancel".equals(order.get("status_class").getAsString())) {
                for (JsonElement line : order.getAsJsonArray("order_goods")) {
                    JsonObject goods = line.getAsJsonObject();
                    if (goodsIds.contains(goods.get("goods_id")) && !goods.has("is_gift")) {
                        bought += goods.get("num").getAsInt();
                    }
                }
            }
        }
        return bought;
    }

    private int ordersToday() {
        int count = 0;
        for (JsonElement row : server.table("orders")) {
            if (row.getAsJsonObject().get("c_t").getAsLong() >= at(0, "00:00")) {
                count++;
            }
        }
        return count;
    }

    private JsonObject orderLine(JsonObject goods, int num, long price) {
        JsonObject line = new JsonObject();
        for (String key : new String[]{"id", "goods_id", "name", "img_url", "format", "goods_detail_url"}) {
            line.add(key, goods.get(key));
        }
        line.addProperty("price", price);
        line.addProperty("num", num);
        return line;
    }

    /** The signed-in user's id. */
    private String userId(MallServer.Request request) throws MallServer.ApiError {
        return server.requireUser(request).get("id").getAsString();
    }

    private JsonObject userOrder(MallServer.Request request) throws MallServer.ApiError {
        String userId = userId(request);
        JsonObject order = server.find("orders", "serial_number", request.str("sn_id", ""));
        if (order == null || !order.get("user_id").getAsString().equals(userId)) {
            throw new MallServer.ApiError(702, "订单不存在");
        }
        return order;
    }

    /** A row of the user's own (addresses, coupons) by id, or null. */
    private JsonObject userRow(String table, String id, String userId) {
        JsonObject row = server.find(table, "id", id);
        return row != null && row.get("user_id").getAsString().equals(userId) ? row : null;
    }

    private JsonObject openStore(MallServer.Request request) throws MallServer.ApiError {
        JsonObject store = server.find("stores", "id", request.str("pickup_store_id", ""));
        if (store == null || store.get("status").getAsInt() != 1) {
            throw new MallServer.ApiError(603, "自提点已失效");
        }
        return store;
    }

    private JsonObject goods(String id) throws MallServer.ApiError {
        JsonObject goods = server.find("goods", "id", id);
        if (goods == null) {
            throw new MallServer.ApiError(713, "商品已下架");
        }
        return goods;
    }

    private static String str(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static long num(JsonObject row, String field) {
        String value = str(row, field);
        return value.isEmpty() ? 0 : (long) Double.parseDouble(value);
    }

    /** Seconds of the time "HH:mm" on the day that many days from today. */
    private static long at(int day, String time) {
        String[] hm = time.trim().split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
