/*
 * Tests PayDelegate.payOrder from a real placed order through to the result screen. The set-up
 * puts two units of goods 101 in the cart, asks GetDeliveryInfo for slots, and places a pickup
 * order with AddOrder in the first self-pickup slot. It keeps the returned OrderBean and the
 * server's live row for that order. Each test starts payOrder, builds PayMethodActivity from the
 * intent it started, and calls payAndAnswer. That helper taps pay, intercepts the
 * WXPayEntryActivity intent, can set its wx_err_code and change the server row, then runs it and
 * builds the PayResultActivity it starts. A missing code shows unpaid, code 0 with a paid row
 * shows paid, and code 0 with a USERPAYING row shows pending.
 */
package com.dradanex.mall.app.pay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dradanex.mall.app.pay.bean.GetDeliveryInfoData;
import com.dradanex.mall.app.pay.network.AddOrder;
import com.dradanex.mall.app.pay.network.GetDeliveryInfo;
import com.dradanex.mall.lib.utils.base.delegate.CartDelegate;
import com.dradanex.mall.lib.utils.base.delegate.PayDelegate;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.OrderBean;
import com.dradanex.mall.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * Paying an order (PayDelegate.payOrder, as the confirmation, the order detail and the web pages
 * call it) through the WeChat stand-in, which answers unpaid; only this test makes a paid answer.
 */
public class PayTest extends PayAppTest {
    /**
     * The bean returned by AddOrder, as the app itself would hold it after placing the order.
     */
    private OrderBean order;
    /**
     * The server's own stored row for the order; tests change it to play the server's side of a
     * payment.
     */
    private JsonObject row;

    /** A pickup order of two apples, placed by the app's own requests. */
    @Before
    public void placeOrder() {
        line("101", 2, true);
        // One-element arrays carry each callback's result out of its lambda; waitFor polls until
        // the callback has filled it.
        GetDeliveryInfoData[] info = new GetDeliveryInfoData[1];
        List<CartGoodsBean> cart = CartDelegate.getInstance().getCartGoodsListChecked();
        new GetDeliveryInfo(cart, "1", "11").setLoadCallBack(data -> info[0] = data).run();
        waitFor(() -> info[0] != null);
        // Takes the first self-pickup slot, and passes its start, end and delivery times unchanged
        // into AddOrder.
        GetDeliveryInfoData.DeliveryTimeInfo slot = info[0].getDelivery_type_self().get(0);
        OrderBean[] placed = new OrderBean[1];
        new AddOrder(cart, 1, 1, 11, 1, slot.getStart_time(), slot.getEnd_time(), slot.getDelivery_time(), -1, -1)
                .setLoadCallBack(data -> placed[0] = data).run();
        waitFor(() -> placed[0] != null);
        order = placed[0];
        // Looked up by serial number, so any change to this object is what the server serves on
        // later status requests.
        row = server.find("orders", "serial_number", order.getSerial_number());
    }

    @Test
    public void theStandInsUnpaidAnswerShowsTheOrderUnpaidWithItsWayBack() {
        PayDelegate.getInstance().payOrder(order);
        PayMethodActivity pay = Robolectric.buildActivity(PayMethodActivity.class, waitForStarted(PayMethodActivity.class)).setup().get();
        assertEquals("订单编号：" + order.getSerial_number(), text(pay, R.id.pay_method_sn));
        assertEquals("商品数量：2件", text(pay, R.id.pay_method_num));
        assertEquals("订单金额：¥25.80", text(pay, R.id.pay_method_price));
        // A fresh order shows the full 15-minute payment window.
        assertEquals("剩余支付时间 00:15:00", text(pay, R.id.pay_order_rest_time));

        // With a null code the answer goes out without a wx_err_code extra, and the server row is
        // left unpaid.
        PayResultActivity result = payAndAnswer(pay, null, null);
        assertEquals("订单未支付", text(result, R.id.pay_success_tv));
        assertEquals("西湖区文三路 1 号", text(result, R.id.pay_result_addr));
        assertEquals(View.GONE, result.findViewById(R.id.pay_get_order_num_rl).getVisibility());
        result.findViewById(R.id.btn_see_more).performClick();
        Intent detail = waitForStarted("com.dradanex.mall.app.order.OrderDetailActivity");
        assertEquals(order.getSerial_number(), detail.getStringExtra("sn_id"));
        // The unpaid result screen sends the order detail to state "1".
        assertEquals("the to-pay tab", "1", detail.getStringExtra("state"));
    }

    @Test
    public void aPaidOrderShowsPaid() {
        PayDelegate.getInstance().payOrder(order);
        PayMethodActivity pay = Robolectric.buildActivity(PayMethodActivity.class, waitForStarted(PayMethodActivity.class)).setup().get();
        PayResultActivity result = payAndAnswer(pay, 0, () -> {
            // WeChat's pay notice, as the server would take it
            row.addProperty("pay_time", System.currentTimeMillis() / 1000);
            row.addProperty("status", 20);
            row.addProperty("status_class", "wait_take_over");
            row.addProperty("status_class_name", "待收货");
            row.addProperty("pickup_goods_num", "6188");
        });
        assertEquals("支付成功", text(result, R.id.pay_success_tv));
        // The pickup-code block only appears after the result screen reads the order again, so the
        // test waits for it to become visible before reading the code.
        waitFor(() -> result.findViewById(R.id.pay_get_order_num_rl).getVisibility() == View.VISIBLE);
        assertEquals("the pickup code, read again once paid", "6188", text(result, R.id.order_pick_code));
        result.findViewById(R.id.btn_see_more).performClick();
        assertEquals("the to-take tab", "2", waitForStarted("com.dradanex.mall.app.order.OrderDetailActivity").getStringExtra("state"));
    }

    @Test
    public void aPaymentStillPendingIsAskedAfterFiveTimes() {
        PayDelegate.getInstance().payOrder(order);
        PayMethodActivity pay = Robolectric.buildActivity(PayMethodActivity.class, waitForStarted(PayMethodActivity.class)).setup().get();
        // The row stays unpaid with pay_state USERPAYING, so every status request returns pending.
        PayResultActivity result = payAndAnswer(pay, 0, () -> row.addProperty("pay_state", "USERPAYING"));
        assertEquals("支付结果确认中", text(result, R.id.pay_success_tv));
        // Five getOrderStatus requests are made before the screen settles on pending.
        assertEquals(5, requests("/app/order/getOrderStatus"));
    }

    /**
     * Pays through the WeChat stand-in: the answer it sends back reaches WXPayEntryActivity, as
     * WeChat starts it; a test may change the answer's code and the server's state first.
     */
    private PayResultActivity payAndAnswer(PayMethodActivity pay, Integer errCode, Runnable before) {
        pay.findViewById(R.id.pay_method_make_sure).performClick();
        Intent answer = waitForStarted(WXPayEntryActivity.class);
        // The prepay id the app sent to WeChat must be the one the server stored on this order's
        // row.
        assertEquals(row.get("prepay_id").getAsString(), answer.getStringExtra("wx_prepay_id"));
        if (errCode != null) {
            // Set only when given; code 0 is put on the intent as an int extra.
            answer.putExtra("wx_err_code", errCode.intValue());
        }
        if (before != null) {
            // Runs before WXPayEntryActivity is built, so the server already holds the new state
            // when the result screen asks for it.
            before.run();
        }
        // Building WXPayEntryActivity with the answer is what starts PayResultActivity, and the
        // next line waits for that start.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        return Robolectric.buildActivity(PayResultActivity.class, waitForStarted(PayResultActivity.class)).setup().get();
    }
}
