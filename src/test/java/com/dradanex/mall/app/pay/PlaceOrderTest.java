package com.dradanex.mall.app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.CouponDetailBean;
import com.dradanex.mall.lib.utils.base.model.OrderBean;
import com.dradanex.stubs.server.MallServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Collections;

/** Placing the order from the confirmation, and what stops it. */
public class PlaceOrderTest extends PayAppTest {

    @Test
    public void theServerTotalsTheOrderTheCartLetsItGoAndPayOpens() {
        // a gift of the very goods bought
        server.find("promotions", "id", "2").addProperty("goods_id", "104");
        CartGoodsBean bought = line("104", 14, true);
        CartGoodsBean kept = line("101", 1, false);
        row("addresses", "{\"id\": 7, \"user_id\": \"1\", \"name\": \"小鲜\", \"phone\": \"13800000001\", \"address\": \"文三路 20 号\"}");
        JsonObject coupon = row("coupons", "{\"id\": 5, \"user_id\": \"1\", \"type\": \"1\", \"type_value\": \"300\", \"is_used\": \"0\"}");
        OrderConfirmActivity activity = openConfirm();
        waitFor(() -> ((android.widget.ListView) activity.findViewById(R.id.pay_confirm_list)).getAdapter().getCount() == 2
                && amounts(activity).containsKey("重量"));
        activity.findViewById(R.id.delivery_type_delivery).performClick();
        waitFor(() -> "小鲜".equals(text(activity, R.id.pay_confirm_delivery_person)));
        post(261, gson.fromJson(coupon, CouponDetailBean.class));
        assertEquals("¥65.00", text(activity, R.id.tv_pay_total_amount));

        activity.findViewById(R.id.btn_pay).performClick();
        Intent pay = waitForStarted(PayMethodActivity.class);

        JsonArray orders = server.table("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        JsonArray goods = order.getAsJsonArray("order_goods");
        assertEquals(2, goods.size());
        assertEquals("the bought line at the server's price", 450, goods.get(0).getAsJsonObject().get("price").getAsInt());
        assertEquals(14, goods.get(0).getAsJsonObject().get("num").getAsInt());
        assertEquals("the gift", 0, goods.get(1).getAsJsonObject().get("price").getAsInt());
        assertEquals("6300 - 300 + 500", "6500", order.get("total_amount").getAsString());
        assertEquals("300", order.get("discount_amount").getAsString());
        assertEquals("500", order.get("delivery_amount").getAsString());
        assertEquals("文三路 20 号", order.get("contact_address").getAsString());
        assertEquals("1", coupon.get("is_used").getAsString());
        assertEquals("wait_pay", order.get("status_class").getAsString());

        OrderBean toPay = (OrderBean) pay.getSerializableExtra(PayMethodActivity.ORDER);
        assertEquals(order.get("serial_number").getAsString(), toPay.getSerial_number());
        assertEquals(Collections.singletonList(bought), cleared);
        assertEquals(Collections.singletonList(kept), cart);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachGuardStopsTheOrderWithItsMessage() {
        line("101", 1, true);
        OrderConfirmActivity noAddress = openConfirm();
        waitFor(() -> amounts(noAddress).containsKey("重量"));
        noAddress.findViewById(R.id.delivery_type_delivery).performClick();
        noAddress.findViewById(R.id.btn_pay).performClick();
        waitForToast("请添加地址信息");

        cart.clear();
        OrderConfirmActivity noGoods = openConfirm();
        waitFor(() -> text(noGoods, R.id.pay_confirm_delivery_time).length() > 0);
        noGoods.findViewById(R.id.btn_pay).performClick();
        waitForToast("该订单不存在商品,请返回购物车重新提交");

        // no times to choose from
        line("101", 1, true);
        server.route("/app/order/getDeliveryInfo", request -> {
            throw new MallServer.ApiError(500, "busy");
        });
        OrderConfirmActivity noTime = openConfirm();
        waitFor(() -> requests("/app/order/getDeliveryInfo") == 3);
        settle();
        noTime.findViewById(R.id.btn_pay).performClick();
        waitForToast("请选择配送时间");
        assertEquals(1, requests("/app/order/addOrder"));
        assertEquals(0, server.table("orders").size());
    }

    @Test
    public void theDailyLimitRefusesTheOrder() {
        line("105", 3, true);
        OrderConfirmActivity activity = openConfirm();
        waitFor(() -> text(activity, R.id.pay_confirm_delivery_time).length() > 0);
        activity.findViewById(R.id.btn_pay).performClick();
        waitForToast("蓝莓，超过了每日限购数量,请返回购物车修改");
        assertEquals(0, server.table("orders").size());
        assertEquals(1, cart.size());
        assertTrue(cleared.isEmpty());
    }
}
