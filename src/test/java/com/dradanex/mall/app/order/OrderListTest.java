/*
 * Checks the tabbed order list opened by route with a starting tab. Each tab's page is found by
 * its tag, "0" to "3", inside the view pager. page, list and stat chain from the pager to a tab's
 * list and its NetworkStatLayout. waitLoaded holds the test until no tab reports stat 2, so
 * assertions run only once every tab has settled. The first test then cancels the to-pay order
 * from its detail page and checks that the still open list reacts.
 */
package com.dradanex.mall.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.dradanex.mall.lib.utils.views.NetworkStatLayout;

import net.wequick.small.Small;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * My orders (route order/list?mOrderStatus=N): a tab per state with the user's orders of that
 * state from the server, a tap opens the order, and an order cancelled there leaves "to pay".
 */
public class OrderListTest extends OrderTest {

    private static View page(OrderListActivity activity, String state) {
        // Tabs are found by their tag, the state as a string, not by pager position.
        return activity.findViewById(R.id.order_viewpage).findViewWithTag(state);
    }

    private static ListView list(OrderListActivity activity, String state) {
        return (ListView) page(activity, state).findViewById(R.id.order_list_view);
    }

    private static int stat(OrderListActivity activity, String state) {
        return ((NetworkStatLayout) page(activity, state).findViewById(R.id.network_status)).getStat();
    }

    private static void waitLoaded(final OrderListActivity activity) {
        waitFor(() -> {
            // Returns true only when none of the four tabs has stat 2; a single tab still at 2
            // keeps the wait going.
            for (int i = 0; i < 4; i++) {
                if (stat(activity, String.valueOf(i)) == 2) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void eachTabListsTheOrdersOfItsStateAndACancelledOrderLeavesToPay() {
        signIn();
        assertTrue(Small.openUri("order/list?mOrderStatus=1", RuntimeEnvironment.getApplication()));
        OrderListActivity activity = open(OrderListActivity.class, nextStarted());
        waitLoaded(activity);
        assertEquals("the tab asked for is shown", 1, ((ViewPager) activity.findViewById(R.id.order_viewpage)).getCurrentItem());

        ListView all = list(activity, "0");
        // The all tab ("0") lists the user's 4 orders, with the to-pay one first and the cancelled
        // one last.
        assertEquals(4, all.getAdapter().getCount());
        assertEquals("待支付", rowText(all, 0, R.id.tv_waitpay));
        assertEquals("已取消", rowText(all, 3, R.id.tv_waitpay));
        assertEquals("共6件商品，合计：¥63.40", rowText(all, 0, R.id.order_goodsMoney));
        assertEquals("西兰花", rowText(list(activity, "2"), 0, R.id.order_goods_name));
        assertEquals(1, list(activity, "3").getAdapter().getCount());

        ListView toPay = list(activity, "1");
        assertEquals(1, toPay.getAdapter().getCount());
        toPay.performItemClick(toPay, 0, 0);
        Intent intent = nextStarted();
        assertEquals("SN17650000011", intent.getStringExtra("sn_id"));
        assertEquals("1", intent.getStringExtra("state"));

        final OrderDetailActivity detail = open(OrderDetailActivity.class, intent);
        waitFor(() -> detail.findViewById(R.id.ll_zong).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.order_goods_leftbutton).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.dradanex.mall.lib.utils.R.id.my_dialog_positive).performClick();
        waitFor(detail::isFinishing);
        // The cancel has reached the server. The list then reloads: tab "1" ends at stat 6, the
        // same stat the empty-user test expects, and the cancelled order heads tab "0".
        assertEquals("cancel", server.find("orders", "serial_number", "SN17650000011").get("status_class").getAsString());
        waitLoaded(activity);
        assertEquals(6, stat(activity, "1"));
        assertEquals("已取消", rowText(list(activity, "0"), 0, R.id.tv_waitpay));
    }

    @Test
    public void aUserWithoutOrdersSeesTheEmptyView() {
        // Every order is moved to user 2 before user 1 signs in, so the server returns none for
        // this user and tab "0" ends at stat 6.
        server.table("orders").forEach(row -> row.getAsJsonObject().addProperty("user_id", 2));
        signIn();
        Small.openUri("order/list?mOrderStatus=0", RuntimeEnvironment.getApplication());
        OrderListActivity activity = open(OrderListActivity.class, nextStarted());
        waitLoaded(activity);
        assertEquals(6, stat(activity, "0"));
    }
}
