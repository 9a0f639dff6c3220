/*
 * Drives the order confirmation from cart lines given as line(goods id, quantity, checked). Price
 * rows are read through amounts, a map from row name to shown value, and the total is read from
 * tv_pay_total_amount. The tests wait until the rows they need are in. Then they switch to
 * delivery, choose an address or coupon by posting it with a code, refresh, or close the page, and
 * check the rows and the total each time. feeRow finds a price row by its name so its explanation
 * dialog can be opened.
 */
package com.dradanex.mall.app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.utils.SharePreferenceUtils;
import com.dradanex.mall.lib.utils.base.model.CouponDetailBean;
import com.dradanex.mall.lib.utils.base.model.UserAddressBean;
import com.dradanex.mall.lib.utils.widget.pulltorefresh.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

/** The order confirmation the cart's pay button opens. */
public class OrderConfirmTest extends PayAppTest {

    @Test
    public void showsTheCheckedGoodsWithPromotionsCouponAddressFeeAndTimes() {
        line("101", 3, true);
        line("102", 3, true);
        // Unchecked, so goods 104 is left out of every amount and count.
        line("104", 1, false);
        SharePreferenceUtils.setParam(Meta.BEFORE_PAY_TIP, "本店 20:00 停止取货");
        OrderConfirmActivity activity = openConfirm();
        // Nothing is read until the promotion, weight and coupon rows are all present.
        waitFor(() -> amounts(activity).keySet().containsAll(Arrays.asList("满减", "重量", "优惠券")));

        ListAdapter goods = ((ListView) activity.findViewById(R.id.pay_confirm_list)).getAdapter();
        // Two checked lines plus the gift, which comes last at position 2.
        assertEquals("the checked lines and the gift the order reaches", 3, goods.getCount());
        assertEquals("[赠品] 紫甘蓝", text(goods.getView(2, null, null), R.id.pay_gift_name));
        Map<String, String> amounts = amounts(activity);
        assertEquals("¥98.40", amounts.get("商品金额"));
        assertEquals("- ¥10.00", amounts.get("满减"));
        assertEquals("the best coupon the user part finds", "- ¥10.00", amounts.get("优惠券"));
        assertEquals("4.50kg", amounts.get("重量"));
        // 3 + 3 checked items plus 1 gift make 7; the unchecked line is not counted.
        assertEquals("共7件", text(activity, R.id.tv_pay_count));
        // 98.40 - 10.00 promotion - 10.00 coupon = 78.40, with no fee while the order is picked
        // up.
        assertEquals("¥78.40", text(activity, R.id.tv_pay_total_amount));
        assertEquals("西湖区文三路 1 号", text(activity, R.id.order_confirm_pickup_store_address));
        assertTrue(text(activity, R.id.pay_confirm_delivery_time).endsWith("08:00-20:00"));

        // the recent address shows once the order is to be delivered, with the fee
        activity.findViewById(R.id.delivery_type_delivery).performClick();
        waitFor(() -> "张小鲜".equals(text(activity, R.id.pay_confirm_delivery_person)));
        assertEquals("西湖区文三路 100 号", text(activity, R.id.pay_confirm_delivery_addr));
        // Delivery adds the 5.00 fee: 78.40 + 5.00 = 83.40.
        assertEquals("+ ¥5.00", amounts(activity).get("配送费"));
        assertEquals("¥83.40", text(activity, R.id.tv_pay_total_amount));
        // Delivery times are whole-hour windows on today or tomorrow, unlike the store's fixed
        // hours shown for pickup.
        assertTrue(text(activity, R.id.pay_confirm_delivery_time).matches("(今天|明天) \\d\\d:00-\\d\\d:00"));

        // Counts every shown dialog whose message is the stored tip; switching to delivery must
        // not show it a second time.
        int tips = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View message = dialog.findViewById(com.dradanex.mall.lib.utils.R.id.my_dialog_message);
            tips += message != null && "本店 20:00 停止取货".equals(((TextView) message).getText().toString()) ? 1 : 0;
        }
        assertEquals("the store's before-pay tip, once", 1, tips);

        feeRow(activity, "配送费").performClick();
        // The explanation dialog's title is found through its window's decor view.
        assertEquals("配送费说明", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), com.dradanex.mall.lib.utils.R.id.tv_titless));
        feeRow(activity, "重量").performClick();
        assertEquals("重量说明", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), com.dradanex.mall.lib.utils.R.id.tv_titless));
    }

    @Test
    public void chosenAddressAndCouponComeBackAndARefreshKeepsThem() {
        line("102", 2, true);
        OrderConfirmActivity activity = openConfirm();
        waitFor(() -> amounts(activity).containsKey("重量") && "- ¥5.00".equals(amounts(activity).get("优惠券")));
        activity.findViewById(R.id.delivery_type_delivery).performClick();
        waitFor(() -> "张小鲜".equals(text(activity, R.id.pay_confirm_delivery_person)));

        activity.findViewById(R.id.pay_confirm_delivery_info).performClick();
        Intent addresses = waitForStarted("com.dradanex.mall.app.user.AddressMangerActivity");
        assertEquals("pick mode", 0x202, addresses.getIntExtra("whereFrom", 0));
        // Posting the address with code 256 plays the address page's answer; the asserts read the
        // page right after, without waiting.
        post(256, gson.fromJson(server.find("addresses", "id", "303"), UserAddressBean.class));
        assertEquals("李大鲜", text(activity, R.id.pay_confirm_delivery_person));
        assertEquals("西湖区文三路 200 号", text(activity, R.id.pay_confirm_delivery_addr));

        activity.findViewById(R.id.pay_confirm_ticket).performClick();
        Intent coupons = nextStarted();
        // The coupon page gets the order's items as JSON holding the goods id.
        assertTrue(coupons.getStringExtra("order_item").contains("\"goods_id\":\"102\""));
        post(261, gson.fromJson(server.find("coupons", "id", "504"), CouponDetailBean.class));
        // 39.80 - 3.00 coupon + 5.00 delivery = 41.80.
        assertEquals("- ¥3.00", amounts(activity).get("优惠券"));
        assertEquals("¥41.80", text(activity, R.id.tv_pay_total_amount));

        PtrFrameLayout refresh = (PtrFrameLayout) activity.findViewById(R.id.rotate_header_grid_view_frame);
        refresh.autoRefresh(true);
        // Each endpoint is requested once when the page opens and once more by the refresh.
        waitFor(() -> requests("/app/order/checkOrderParam") == 2 && requests("/app/order/getDeliveryInfo") == 2);
        // both answers are in: the check ends the refresh, the delivery info closes the loading dialog
        waitFor(() -> !refresh.isRefreshing() && !ShadowDialog.getLatestDialog().isShowing());
        Map<String, String> amounts = amounts(activity);
        // The refresh keeps the posted coupon and the delivery choice, so the total stays 41.80.
        assertEquals("the goods alone", "¥39.80", amounts.get("商品金额"));
        assertEquals("- ¥3.00", amounts.get("优惠券"));
        assertEquals("+ ¥5.00", amounts.get("配送费"));
        assertEquals("¥41.80", text(activity, R.id.tv_pay_total_amount));

        // A null coupon means none: the coupon row goes and the total becomes 39.80 + 5.00 =
        // 44.80.
        post(261, null);
        assertFalse(amounts(activity).containsKey("优惠券"));
        assertEquals("¥44.80", text(activity, R.id.tv_pay_total_amount));
        assertEquals("不使用优惠券", text(activity, R.id.order_confirm_ticket_tips));
    }

    @Test
    public void anExchangeCouponForGoodsNotOrderedTakesNothingOff() {
        line("102", 2, true);
        OrderConfirmActivity activity = openConfirm();
        waitFor(() -> amounts(activity).containsKey("重量") && "- ¥5.00".equals(amounts(activity).get("优惠券")));
        // Coupon 503 exchanges goods that are not in the order, so its row shows 0.00 off and the
        // total is the full pickup price of 39.80, not the 34.80 the 5.00 coupon gave.
        post(261, gson.fromJson(server.find("coupons", "id", "503"), CouponDetailBean.class));
        assertEquals("- ¥0.00", amounts(activity).get("兑换一份红富士苹果"));
        assertEquals("¥39.80", text(activity, R.id.tv_pay_total_amount));
        post(261, null);
        // Clearing it only drops its row; no coupon comes back, so the total stays 39.80.
        assertFalse(amounts(activity).containsKey("兑换一份红富士苹果"));
        assertEquals("¥39.80", text(activity, R.id.tv_pay_total_amount));
    }

    @Test
    public void aClosedConfirmationTakesNoMoreChoices() {
        line("102", 2, true);
        ActivityController<OrderConfirmActivity> closed = Robolectric.buildActivity(OrderConfirmActivity.class, new Intent()).setup();
        waitFor(() -> amounts(closed.get()).containsKey("重量") && "- ¥5.00".equals(amounts(closed.get()).get("优惠券")));
        // After destroy, a posted coupon choice must not reach the page, so the first coupon's row
        // stays.
        closed.pause().stop().destroy();
        post(261, null);
        assertEquals("- ¥5.00", amounts(closed.get()).get("优惠券"));
    }

    @Test
    public void aStoreThatDoesNotDeliverOffersPickupOnly() {
        // With store 12 the delivery button is disabled and pickup times show that store's
        // 09:00-21:00 hours.
        useStore("12");
        line("101", 1, true);
        OrderConfirmActivity activity = openConfirm();
        waitFor(() -> amounts(activity).containsKey("重量"));
        assertFalse(activity.findViewById(R.id.delivery_type_delivery).isEnabled());
        assertTrue(text(activity, R.id.pay_confirm_delivery_time).endsWith("09:00-21:00"));
    }

    private static View feeRow(OrderConfirmActivity activity, String name) {
        View layout = activity.findViewById(R.id.pay_confirm_layout);
        for (int i = 0; i < ((android.view.ViewGroup) layout).getChildCount(); i++) {
            View row = ((android.view.ViewGroup) layout).getChildAt(i);
            // Every child of the layout is expected to hold a name TextView; the first child whose
            // name matches is returned.
            if (name.equals(((TextView) row.findViewById(R.id.order_confirm_calculate_name)).getText().toString())) {
                return row;
            }
        }
        // If no row has that name, the test fails with the name in the message.
        throw new AssertionError("no row " + name);
    }
}
