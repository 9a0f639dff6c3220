/*
 * Tests placing an order from OrderConfirmActivity against the server. Each test fills the cart
 * with line, opens the confirmation, and waits for its asynchronous replies (goods list, amount
 * rows, delivery person or time) before tapping pay. Success is checked on the server's new orders
 * row, on the coupon and the cart, and on the PayMethodActivity intent. The refusals are checked
 * by their toast, and by the server's order count staying the same.
 */
package com.dradanex.mall.app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import android.widget.ListView;

import com.dradanex.mall.lib.utils.base.model.OrderBean;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;
import com.dradanex.stubs.server.MallServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Placing the order from the confirmation, and what stops it. */
public class PlaceOrderTest extends PayAppTest {

    @Test
    public void theServerTotalsTheOrderTheCartLetsItGoAndPayOpens() {
        // gifts of the very goods bought and of goods left unchecked in the cart
        JsonObject sameGift = server.find("promotions", "id", "4");
        sameGift.add("goods_ids", json("[\"104\"]"));
        sameGift.addProperty("gift_goods_id", "104");
        row("promotions", "{\"id\": 5, \"type\": 4, \"goods_ids\": [\"104\"], \"gift_goods_id\": \"101\", \"gift_num\": 1,"
                + " \"name\": \"买赠\", \"show_des\": \"买西兰花赠苹果\"}");
        line("104", 14, true);
        line("101", 1, false);
        // The order count before placing, so the test can check that exactly one order was added.
        int placed = server.table("orders").size();
        OrderConfirmActivity activity = openConfirm();
        // The list count and the weight and coupon rows each arrive in separate replies; all three
        // must be in before the total is final.
        waitFor(() -> ((ListView) activity.findViewById(R.id.pay_confirm_list)).getAdapter().getCount() == 3
                && amounts(activity).containsKey("重量") && amounts(activity).containsKey("优惠券"));
        // Switching to delivery adds the delivery fee and loads the address; the contact name
        // filling in marks that reply as arrived.
        activity.findViewById(R.id.delivery_type_delivery).performClick();
        waitFor(() -> "张小鲜".equals(text(activity, R.id.pay_confirm_delivery_person)));
        // Paid amounts are in cents on the server: 14 × 450 = 6300, less the 1000 coupon, plus the
        // 500 fee, gives 5800, shown as ¥58.00.
        assertEquals("¥58.00", text(activity, R.id.tv_pay_total_amount));

        activity.findViewById(R.id.btn_pay).performClick();
        Intent pay = waitForStarted(PayMethodActivity.class);

        JsonArray orders = server.table("orders");
        assertEquals(placed + 1, orders.size());
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        JsonArray goods = order.getAsJsonArray("order_goods");
        assertEquals(3, goods.size());
        // 450 is the server's cent price; the cart held it divided by 100, so the order's price
        // comes from the server's data, not from the cart.
        assertEquals("the bought line at the server's price", 450, goods.get(0).getAsJsonObject().get("price").getAsInt());
        assertEquals(14, goods.get(0).getAsJsonObject().get("num").getAsInt());
        assertEquals("the gifts", 0, goods.get(1).getAsJsonObject().get("price").getAsInt() + goods.get(2).getAsJsonObject().get("price").getAsInt());
        assertEquals("6300 - coupon 1000 + fee 500", "5800", order.get("total_amount").getAsString());
        assertEquals("1000", order.get("discount_amount").getAsString());
        assertEquals("500", order.get("delivery_amount").getAsString());
        assertEquals("西湖区文三路 100 号2 幢 301", order.get("contact_address").getAsString());
        // Coupon 501 is the one applied, and placing the order marks it used.
        assertEquals("1", server.find("coupons", "id", "501").get("is_used").getAsString());
        assertEquals("wait_pay", order.get("status_class").getAsString());

        OrderBean toPay = (OrderBean) pay.getSerializableExtra(PayMethodActivity.ORDER);
        assertEquals(order.get("serial_number").getAsString(), toPay.getSerial_number());
        // Only checked lines leave the cart; the unchecked goods 101 stays, even though a gift of
        // the same goods was ordered.
        assertEquals("the unchecked line stays", Collections.singletonList("101x1"), cartGoodsIds());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theChosenPickupDayIsTheOneOrdered() {
        // An all-day business time makes every slot choosable whatever the clock reads when the
        // test runs.
        server.find("stores", "id", "11").addProperty("business_time", "00:00-24:00");
        line("101", 1, true);
        OrderConfirmActivity activity = openConfirm();
        waitFor(() -> amounts(activity).containsKey("重量") && "张小鲜".equals(text(activity, R.id.pay_confirm_delivery_person)));
        activity.findViewById(R.id.pay_confirm_time).performClick();
        ListView slots = ShadowDialog.getLatestDialog().findViewById(com.dradanex.mall.lib.utils.R.id.dialogplus_list);
        // Position 1 is the second entry in the slot dialog, which the screen shows as tomorrow's
        // all-day window.
        slots.performItemClick(null, 1, 1);
        assertEquals("明天 00:00-24:00", text(activity, R.id.pay_confirm_delivery_time));

        activity.findViewById(R.id.btn_pay).performClick();
        waitForStarted(PayMethodActivity.class);
        JsonArray orders = server.table("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // The order's delivery_time must equal its deliver_time_start.
        assertEquals("tomorrow's window", order.get("delivery_time").getAsLong(), order.get("deliver_time_start").getAsLong());
    }

    @Test
    public void eachGuardStopsTheOrderWithItsMessage() {
        JsonArray addresses = server.table("addresses");
        // Removes from the end so the indices still to be visited do not shift.
        for (int i = addresses.size() - 1; i >= 0; i--) {
            if (addresses.get(i).getAsJsonObject().get("user_id").getAsString().equals("1")) {
                addresses.remove(i);
            }
        }
        int placed = server.table("orders").size();
        line("101", 1, true);
        OrderConfirmActivity noAddress = openConfirm();
        waitFor(() -> amounts(noAddress).containsKey("重量"));
        noAddress.findViewById(R.id.delivery_type_delivery).performClick();
        // With delivery chosen and no address for user 1, the address guard stops the order.
        noAddress.findViewById(R.id.btn_pay).performClick();
        waitForToast("请添加地址信息");

        // Emptying the cart leaves a confirmation with no goods, which its own guard stops.
        DatabaseMgr.getInstance().getCartDao().deleteAll();
        OrderConfirmActivity noGoods = openConfirm();
        waitFor(() -> text(noGoods, R.id.pay_confirm_delivery_time).length() > 0);
        noGoods.findViewById(R.id.btn_pay).performClick();
        waitForToast("该订单不存在商品,请返回购物车重新提交");

        // no times to choose from
        line("101", 1, true);
        // Every getDeliveryInfo request now fails with a 500, so the screen never gets times to
        // offer.
        server.route("/app/order/getDeliveryInfo", request -> {
            throw new MallServer.ApiError(500, "busy");
        });
        OrderConfirmActivity noTime = openConfirm();
        // The test waits for the third getDeliveryInfo request, then settle lets any replies still
        // on their way arrive before tapping pay.
        waitFor(() -> requests("/app/order/getDeliveryInfo") == 3);
        settle();
        noTime.findViewById(R.id.btn_pay).performClick();
        waitForToast("请选择配送时间");
        // Across all three screens exactly one addOrder request reached the server, and no orders
        // row was added.
        assertEquals(1, requests("/app/order/addOrder"));
        assertEquals(placed, server.table("orders").size());
    }

    @Test
    public void theDailyLimitRefusesTheOrder() {
        // Three units of goods 105 are over its daily limit; the server refuses the order with the
        // goods name in its message, and the cart is left as it was.
        line("105", 3, true);
        int placed = server.table("orders").size();
        OrderConfirmActivity activity = openConfirm();
        waitFor(() -> text(activity, R.id.pay_confirm_delivery_time).length() > 0);
        activity.findViewById(R.id.btn_pay).performClick();
        waitForToast("蓝莓，超过了每日限购数量,请返回购物车修改");
        assertEquals(placed, server.table("orders").size());
        assertEquals(Collections.singletonList("105x3"), cartGoodsIds());
    }
}
