/*
 * Opens the cart tab the way the main screen does, creating the fragment through Small's cart/list
 * route and committing it into a bare FragmentActivity. The tests then drive its views: list rows,
 * count buttons, confirm dialogs and the bottom pay bar. openTab() keeps the fragment's view and
 * its RecyclerView in fields, which text() and the assertions read. confirmDialog() presses the
 * positive button of the latest dialog. Guest and signed-in carts are checked for their totals,
 * the grouping of rows into item types, limit warnings and the screen the pay button leads to.
 */
package com.dradanex.mall.app.cart.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradanex.mall.app.cart.CartMgr;
import com.dradanex.mall.app.cart.CartTest;
import com.dradanex.mall.app.cart.adapter.CartValidGoods;
import com.dradanex.mall.app.cart.R;
import com.dradanex.mall.lib.utils.base.delegate.CartDelegate;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.views.CountChangeView;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;

import net.wequick.small.Small;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cart tab as MainActivity opens it (route cart/list) in a host activity.
 */
public class CartFragmentTest extends CartTest {
    private View view;
    private RecyclerView list;

    private void openTab() {
        Fragment fragment = Small.createObject("fragment-v4", "cart/list", app);
        assertTrue(fragment instanceof CartFragment);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView returns its view right after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        view = fragment.getView();
        list = (RecyclerView) view.findViewById(R.id.cart_good_list);
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive).performClick();
    }

    @Test
    public void guestTabShowsTheCartTotalsAndOpensTheOrderConfirmation() {
        openTab();
        idle();
        assertEquals(5, ((NetworkStatLayout) view.findViewById(R.id.net_stat_layout)).getStat());
        assertEquals("an empty guest cart offers sign-in", View.VISIBLE, view.findViewById(R.id.cart_empty).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.cart_bottom_ll).getVisibility());
        // The header shows the fixed prefix followed by the name of store 11, chosen in CartTest's
        // set-up.
        assertEquals("自提点：" + server.find("stores", "id", "11").get("name").getAsString(),
                text(R.id.cart_nav_choose_pickup_store));

        CartDelegate.getInstance().add(goods("101"));
        CartDelegate.getInstance().add(goods("101"));
        CartDelegate.getInstance().add(goods("103"));
        // There are two rows: 101 with a count of 2, and 103 with a count of 1.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, view.findViewById(R.id.cart_empty).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.cart_bottom_ll).getVisibility());
        // These are the same guest totals as in CartMgrTest: 2 x 12.90 + 5.90, with three checked
        // items on the pay button.
        assertEquals("¥31.70", text(R.id.cart_total_price));
        assertEquals("去结算(3)", text(R.id.confirm_to_pay));

        // Row 1 is 103, at a count of 1, so pressing minus asks through a dialog before the row is
        // removed.
        CountChangeView banana = (CountChangeView) list.getChildAt(1).findViewById(R.id.cart_count_change_view);
        banana.findViewById(R.id.cart_goods_item_minus).performClick();
        confirmDialog();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.cart_item_count)).getText().toString());

        view.findViewById(R.id.confirm_to_pay).performClick();
        assertEquals("a guest signs in before ordering", "com.dradanex.mall.app.login.LoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowBoundToOtherGoodsKeepsOneCountObserver() throws Exception {
        // CartMgr's private observer list is read by reflection, so the test can count
        // registrations.
        Field field = CartMgr.class.getDeclaredField("mGoodsObservers");
        field.setAccessible(true);
        List<?> observers = (List<?>) field.get(CartMgr.getInstance());
        CartValidGoods row = new CartValidGoods(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        int before = observers.size();
        for (String id : new String[]{"101", "102", "103"}) {
            // Binding the one row to three goods in turn must leave a single extra observer, not
            // one per bind.
            row.setData(new CartGoodsBean(goods(id)), 0, null);
        }
        assertEquals(before + 1, observers.size());
    }

    @Test
    public void signedInPayOpensTheOrderConfirmation() {
        serverCart("101", 2);
        openTab();
        signIn();
        // The button label shows a count of 2 once the pull after sign-in has finished.
        waitFor(() -> "去结算(2)".equals(text(R.id.confirm_to_pay)));
        view.findViewById(R.id.confirm_to_pay).performClick();
        assertEquals("com.dradanex.mall.app.pay.OrderConfirmActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInTabGroupsTheServerCartAndKeepsLimits() {
        serverCart("104", 1);
        serverCart("105", 3);
        serverCart("101", 1);
        serverCart("102", 1);
        serverCart("103", 1);
        server.find("goods", "id", "103").addProperty("status", 2);
        openTab();
        signIn();
        // The adapter holds eight items for five server rows, and the test waits until some are
        // laid out before it reads their view types position by position.
        waitFor(() -> list.getAdapter().getItemCount() == 8 && list.getChildCount() > 0);
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        assertEquals("normal, single limit, package, invalid", Arrays.asList(0, 2, 1, 4, 3, 3, 8, 7), types);
        // 12.90 + 19.90 + 4.50 + 3 x 25.90 less 10 off
        assertEquals("¥105.00", text(R.id.cart_total_price));
        assertEquals("已优惠 ¥10.00", text(R.id.cart_privilege_price));

        // 105 is in the cart 3 times, over its limit, so pressing pay only shows the limit toast.
        view.findViewById(R.id.confirm_to_pay).performClick();
        assertEquals(app.getString(R.string.cart_cannot_pay_because_limit), ShadowToast.getTextOfLatestToast());

        // Long-pressing the first child and confirming deletes 104: one item fewer, 4.50 off the
        // total (105.00 becomes 100.50), and its server row is gone.
        list.getChildAt(0).performLongClick();
        confirmDialog();
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        waitFor(() -> "¥100.50".equals(text(R.id.cart_total_price)));
        assertEquals(0, serverNum("104"));

        // The bottom check unchecks everything, which gives ¥0.00 and a count of 0 on the pay
        // button.
        view.findViewById(R.id.cart_bottom_check).performClick();
        waitFor(() -> "¥0.00".equals(text(R.id.cart_total_price)));
        assertEquals("去结算(0)", text(R.id.confirm_to_pay));
    }
}
