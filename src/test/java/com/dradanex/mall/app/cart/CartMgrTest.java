/*
 * Exercises CartMgr, the singleton behind CartDelegate, against the test server. It covers guest
 * carts kept on the device, the upload of the guest cart at sign-in and the batched changes sent
 * for each goods afterwards, purchase limits, invalid and undeliverable goods, and check states
 * that roll back when the server fails. Before each test, observe() registers a totals observer
 * that keeps the five values last reported, and a pulled listener that counts finished cart pulls.
 * signInAndPull() waits on that counter until the pull started by sign-in has ended. Money in the
 * totals is compared as two-decimal strings.
 */
package com.dradanex.mall.app.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.dradanex.lib.utils.SharedInfo;
import com.dradanex.mall.lib.utils.base.delegate.CartDelegate;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cart service other parts use through CartDelegate (CartMgr as CartOption), for a guest and
 * for a signed-in user, against the server stand-in.
 */
public class CartMgrTest extends CartTest {
    /**
     * The same singleton that CartDelegate forwards to, so changes made through either are seen
     * here.
     */
    private final CartMgr cart = CartMgr.getInstance();
    /** The totals the observers last heard: total, checked count, all count, money off, weight. */
    private List<Object> totals;
    /**
     * Counts finished pulls; a test records it before an action and then waits for it to grow.
     */
    private int pulled;

    @Before
    public void observe() {
        // Each report replaces totals with a new list, so assertions only ever see the latest
        // values.
        CartDelegate.getInstance().registerCartCalculateObserver((total, count, countAll, fullCut, weight) ->
                totals = Arrays.<Object>asList(total, count, countAll, fullCut, weight));
        cart.setPulledListener(() -> pulled++);
    }

    private void signInAndPull() {
        // Idling first lets any pull already queued finish, so the baseline taken next counts only
        // the pull that sign-in causes.
        idle();
        int before = pulled;
        signIn();
        waitFor(() -> pulled > before);
    }

    @Test
    public void guestCartIsKeptOnTheDeviceAndRefreshedFromTheGoodsInfo() {
        List<String> counts = new ArrayList<>();
        // Each add reports the goods' new count, so two adds of 101 report 101=1 and then 101=2.
        CartDelegate.getInstance().registerCartGoodsObserver((id, num, canAdd) -> counts.add(id + "=" + num));
        CartDelegate.getInstance().add(goods("101"));
        CartDelegate.getInstance().add(goods("101"));
        CartDelegate.getInstance().add(goods("103"));
        assertEquals(Arrays.asList("101=1", "101=2", "103=1"), counts);
        // 2 x 12.90 for 101 plus 5.90 for 103 gives 31.70, with three of three items checked, and
        // no money off or weight for this guest cart.
        assertEquals(Arrays.<Object>asList("31.70", 3, 3, "0.00", "0.00"), totals);
        CartDelegate.getInstance().minus(goods("101"));
        cart.remove("103");
        assertEquals(1, cart.getCartGoodsById("101").getCi_num());
        assertNull(cart.getCartGoodsById("103"));

        // Unchecking applies later, so the test polls for the row's check to clear.
        cart.checkChanged(new CheckBox(app), "101", false);
        waitFor(() -> !cart.getCartGoodsById("101").isChecked());
        // The server price is in hundredths (goods() divides by 100), so 1000 becomes 10.0 after
        // the pull, while the count and the check stay as the guest set them.
        server.find("goods", "id", "101").addProperty("price", 1000);
        int before = pulled;
        cart.pullCartList(() -> { });
        waitFor(() -> pulled > before);
        CartGoodsBean apple = cart.getCartGoodsById("101");
        assertEquals(10.0, apple.getPrice(), 0);
        assertEquals("the count and the check stay the guest's", 1, apple.getCi_num());
        assertFalse(apple.isChecked());
        assertEquals("nothing of a guest's cart is on the server", 0,
                requests("/app/cart/modifyCart") + server.table("carts").size());
    }

    @Test
    public void signInUploadsTheGuestCartThenChangesGoToTheServer() throws Exception {
        // User 1 already has one 104 on the server, and the two guest adds of 101 must be merged
        // into it at sign-in.
        serverCart("104", 1);
        CartDelegate.getInstance().add(goods("101"));
        CartDelegate.getInstance().add(goods("101"));
        signInAndPull();
        assertEquals(2, serverNum("101"));
        assertEquals("in its package group", 3, cart.getCartGoodsById("101").getCartType());

        // Four quick adds of the same goods are batched, so the first modifyCart request already
        // carries a count of 4.
        for (int i = 0; i < 4; i++) {
            CartDelegate.getInstance().add(goods("102"));
        }
        waitFor(() -> requests("/app/cart/modifyCart") > 0);
        assertEquals("four taps, one request", 4, serverNum("102"));
        // 25.80 + 79.60 + 4.50, 10 off once apples and oranges pass 50; 1 + 4 + 0.3 kg
        waitFor(() -> Arrays.<Object>asList("99.90", 7, 7, "10.00", "5.30").equals(totals));

        // The two adds target different goods; sleeping on the test thread lets both delays expire
        // before the looper runs, yet each goods still sends its own request, so the count rises
        // by exactly two.
        int sent = requests("/app/cart/modifyCart");
        CartDelegate.getInstance().add(goods("101"));
        CartDelegate.getInstance().add(goods("104"));
        Thread.sleep(1000); // both changes fall due before the main looper runs again
        waitFor(() -> requests("/app/cart/modifyCart") == sent + 2);
        assertEquals("two taps in the sign-in batch, one after it", 3, serverNum("101"));
        assertEquals("each goods sends its own change", 2, serverNum("104"));
    }

    @Test
    public void moreOfASingleLimitGoodsStaysInItsGroup() {
        serverCart("105", 1);
        signInAndPull();
        // Adding one more 105 must keep the row's cart type at 1, the group it was pulled into.
        CartDelegate.getInstance().add(goods("105"));
        assertEquals(1, cart.getCartGoodsById("105").getCartType());
    }

    @Test
    public void aRowRemovedWhileItsCheckIsSentStaysRemoved() {
        serverCart("101", 1);
        serverCart("104", 1);
        signInAndPull();
        // The uncheck of 104 is still being sent when the row is removed; the removal must hold on
        // the server and locally, and 101's check must stay set.
        cart.checkChanged(new CheckBox(app), "104", false);
        cart.remove("104");
        waitFor(() -> serverNum("104") == 0);
        assertNull(cart.getCartGoodsById("104"));
        assertTrue(cart.getCartGoodsById("101").isChecked());
    }

    @Test
    public void signOutAndForcedSignOutGoBackToTheGuestCart() throws Exception {
        // The same round runs for code 1060 and then 1057, and each round signs in again.
        for (int code : new int[]{1060, 1057}) {
            signInAndPull();
            // The request count expected once the signed-in add of 103 has been sent.
            int sent = requests("/app/cart/modifyCart") + 1;
            CartDelegate.getInstance().add(goods("103"));
            waitFor(() -> requests("/app/cart/modifyCart") == sent);
            // what the settings' sign-out and the user part's forced sign-out do first
            DatabaseMgr.getInstance().clearAll();
            SharedInfo.clear();
            post(code, null);
            idle();
            CartDelegate.getInstance().add(goods("104"));
            // After the sign-out message the add of 104 must stay on the device, so 1500 ms pass
            // without a new modifyCart request and the local row holds 1.
            pumpFor(1500);
            assertEquals(sent, requests("/app/cart/modifyCart"));
            assertEquals(1, cart.getCartGoodsById("104").getCi_num());
            // The local cart is emptied again so the next round starts from nothing.
            DatabaseMgr.getInstance().clearAll();
        }
    }

    @Test
    public void limitsCountTheCartAndWhatTheUserBought() {
        // the seed's unpaid order of today holds 2 apples and 1 orange
        serverCart("101", 2);
        serverCart("102", 1);
        serverCart("105", 3);
        signInAndPull();
        assertFalse("package: 6 a day less 3 ordered today less 3 in the cart", cart.getInCartGoodsCanInputNum("101"));
        assertFalse("single: 3 of 2", cart.isCanPay());
        // 103 is not in the cart yet and may still be added.
        assertTrue(cart.getNotInCartGoodsCanInputNum("103"));

        CartDelegate.getInstance().minus(goods("105"));
        assertTrue("2 of 2 may be paid", cart.isCanPay());
        assertFalse(cart.getInCartGoodsCanInputNum("105"));
        // After the minus, 25.80 + 19.90 + 2 x 25.90 comes to 97.50, less 10 off, giving 87.50.
        waitFor(() -> "87.50".equals(totals.get(0)));
        cart.checkAll(new CheckBox(app), false);
        assertFalse("nothing checked", cart.isCanPay());
        waitFor(() -> "0.00".equals(totals.get(0)));
    }

    @Test
    public void invalidAndUndeliverableGoodsAreSetApartAndCleared() {
        // After the pull, goods 103 with status 2 is dropped from the cart entirely, and 104,
        // moved to city 2, is set apart under type 5.
        server.find("goods", "id", "103").addProperty("status", 2);
        server.find("goods", "id", "104").addProperty("city_id", "2");
        serverCart("101", 1);
        serverCart("103", 1);
        serverCart("104", 1);
        signInAndPull();
        assertEquals("104", cart.getGoodsByType(5).get(0).getCi_id());
        assertEquals(1, cart.getList().size());
        assertNull(cart.getCartGoodsById("103"));

        // Clearing invalid goods deletes 103 on the server but leaves 104 there, and type 7 ends
        // up empty.
        cart.clearInvalidGoods();
        waitFor(() -> serverNum("103") == 0);
        assertEquals(1, serverNum("104"));
        assertTrue(cart.getGoodsByType(7).isEmpty());

        int before = pulled;
        // Choosing store 21 starts a pull, after which 101 is the row set apart under type 5 and
        // 104 is the listed one.
        store("21");
        waitFor(() -> pulled > before && cart.getGoodsByType(5).size() == 1);
        assertEquals("the other city's store sells the other city's goods", "101", cart.getGoodsByType(5).get(0).getCi_id());
        assertEquals("104", cart.getList().get(0).getCi_id());
    }

    @Test
    public void checkingGoesThroughTheServerAndFailureRollsBack() {
        serverCart("101", 1);
        serverCart("104", 2);
        signInAndPull();
        cart.checkChanged(new CheckBox(app), "104", false);
        // With 104 unchecked only 101 is counted: a total of 12.90, with 1 checked out of 3 items.
        waitFor(() -> Arrays.<Object>asList("12.90", 1, 3, "0.00", "0.50").equals(totals));

        // Removing the first server row, 101, makes the next check request fail.
        server.table("carts").remove(server.table("carts").get(0));
        CheckBox all = new CheckBox(app);
        // checkAll unchecks the rows at once; once the request fails, every row and the CheckBox
        // are set back to checked.
        cart.checkAll(all, false);
        assertFalse(cart.getCartGoodsById("101").isChecked());
        waitFor(all::isChecked);
        assertTrue(cart.getCartGoodsById("101").isChecked());
        assertTrue(cart.getCartGoodsById("104").isChecked());
    }
}
