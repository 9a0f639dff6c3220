/*
 * Drives the coupon screen through Robolectric against the test server's coupons table. One test
 * pages through usable coupons and follows the list's footer to the used and expired ones; the
 * other opens the screen with an order to pick a coupon for. Both sign in first, because the
 * shared set-up only starts the user part. The choosing test reads its outcome from the bus
 * messages recorded by the base class, where a choice arrives as what 261 with the chosen coupon,
 * or null, in obj.
 */
package com.dradanex.mall.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dradanex.mall.lib.utils.base.model.CouponDetailBean;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The user's coupons by state and page (route user/coupon_look), and the choice for an order. */
public class CouponTest extends UserTest {
    private ListView open(Intent intent) {
        CouponLookActivity screen = Robolectric.buildActivity(CouponLookActivity.class, intent).setup().get();
        return (ListView) screen.findViewById(R.id.lv_content);
    }

    /**
     * Counts coupon rows only, because a ListView adapter with headers or footers counts those
     * too: for example, 23 coupons under a one-item footer give an adapter count of 24 but 23
     * here.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void usableCouponsComePageByPageAndTheFooterOpensUsedAndExpiredOnes() {
        signIn();
        for (int i = 0; i < 20; i++) {
            // Twenty copies of coupon 502, given ids 900 to 919, make more than one page; deepCopy
            // leaves the fixture row itself unchanged.
            JsonObject coupon = server.find("coupons", "id", "502").deepCopy();
            coupon.addProperty("id", 900 + i);
            server.table("coupons").add(coupon);
        }
        net.wequick.small.Small.openUri("user/coupon_look", app);
        ListView list = open(next());
        waitFor(() -> rows(list) >= 20);
        // The test relies on selecting the twentieth row to fetch the next page, and the wait for
        // 23 means three coupons besides the copies.
        list.setSelection(19);
        idle();
        waitFor(() -> rows(list) == 23);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("10.00", ((TextView) first.findViewById(R.id.tv_coupon_money)).getText().toString());
        assertEquals("有效期至2099-12-31", ((TextView) first.findViewById(R.id.tv_coupon_time)).getText().toString());

        // Position 23 lies just past the 23 coupon rows, so the click lands on the footer.
        list.getAdapter().getView(23, null, list).performClick();
        Intent history = next();
        assertEquals("2", history.getStringExtra("coupon_status"));
        ListView old = open(history);
        waitFor(() -> rows(old) == 2);
        assertEquals("已过期", ((TextView) old.getAdapter().getView(0, null, old).findViewById(R.id.tv_coupon_flag)).getText().toString());
        assertEquals("已使用", ((TextView) old.getAdapter().getView(1, null, old).findViewById(R.id.tv_coupon_flag)).getText().toString());
    }

    private CouponLookActivity choose(int num) {
        Intent intent = new Intent(app, CouponLookActivity.class).putExtra("coupon_id", 502)
                .putExtra("order_item", "{\"0\":{\"goods_id\":\"101\",\"name\":\"红富士苹果\",\"num\":" + num + "}}");
        return Robolectric.buildActivity(CouponLookActivity.class, intent).setup().get();
    }

    /**
     * Returns the obj of the last message with what 261, or the text none posted if there was no
     * such message, so a posted null stays distinct from no post at all.
     */
    private Object chosen() {
        Object coupon = "none posted";
        for (Message message : messages) {
            coupon = message.what == 261 ? message.obj : coupon;
        }
        return coupon;
    }

    @Test
    public void anOrderChoosesAmongTheCouponsItsTotalReaches() {
        signIn();
        CouponLookActivity screen = choose(3);
        ListView list = (ListView) screen.findViewById(R.id.lv_content);
        waitFor(() -> rows(list) == 3);
        // Flags are read at positions 1 and 3 while three rows are counted, so the list has one
        // header at position 0 and the coupons sit at 1 to 3.
        assertEquals("使用中", flag(list, 1));
        assertEquals("还差11.30元可用", flag(list, 3));
        list.performItemClick(null, 3, 3);
        assertEquals("a coupon the order does not reach is not chosen", "none posted", chosen());
        list.performItemClick(null, 2, 2);
        assertEquals(503, ((CouponDetailBean) chosen()).getId());
        assertTrue(screen.isFinishing());

        // With coupon 502 marked used, an order of quantity 1 lists no coupon, and clicking the
        // one view at position 0 posts null and finishes the screen.
        server.find("coupons", "id", "502").addProperty("is_used", "1");
        CouponLookActivity none = choose(1);
        ListView empty = (ListView) none.findViewById(R.id.lv_content);
        waitFor(() -> ((NetworkStatLayout) none.findViewById(R.id.store_network_stat)).getStat() == 0);
        assertEquals(0, rows(empty));
        empty.getAdapter().getView(0, null, empty).performClick();
        assertNull(chosen());
        assertTrue(none.isFinishing());
    }

    private static String flag(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_coupon_flag)).getText().toString();
    }
}
