/*
 * Tests the address manager screen, opened with a whereFrom extra: 0x201 for managing and 514 for
 * picking. open signs in and waits until the usable or unusable list holds rows. Rows are built
 * from each list's adapter and tapped or long-pressed. save completes the ChangeAddressActivity
 * that the manager started for a result, and hands its result back as the framework would. Checks
 * go to the two adapters' counts, the server's "addresses" table, the posted messages, and whether
 * the manager finished.
 */
package com.dradanex.mall.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanex.mall.lib.utils.base.model.UserAddressBean;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The addresses: usable and not (out of the store's range, incomplete), add, edit, delete, pick. */
public class AddressTest extends UserTest {
    /**
     * The usable and unusable lists, set on each open call.
     */
    private ListView enable, disable;

    private AddressMangerActivity open(int whereFrom) {
        signIn();
        Intent intent = new Intent(app, AddressMangerActivity.class).putExtra("whereFrom", whereFrom);
        AddressMangerActivity manager = Robolectric.buildActivity(AddressMangerActivity.class, intent).setup().get();
        enable = (ListView) manager.findViewById(R.id.user_address_list);
        disable = (ListView) manager.findViewById(R.id.user_address_unable_list);
        // The list replies arrive asynchronously; a row in either list marks the load done.
        waitFor(() -> enable.getAdapter().getCount() + disable.getAdapter().getCount() > 0);
        return manager;
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter rather than taking an on-screen child, so rows
        // work before layout; clicks reach the listeners the adapter sets on the view.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Fills and saves the address screen that was started for the manager; its result goes back. */
    private void save(AddressMangerActivity manager, String address, String doorplate) {
        // Clears the last toast so one left from an earlier save cannot end the wait below.
        ShadowToast.reset();
        // Consumes the intent the manager started for a result, so each save must follow its own
        // tap on add or complete.
        Intent started = shadowOf(manager).getNextStartedActivityForResult().intent;
        ActivityController<ChangeAddressActivity> edit = Robolectric.buildActivity(ChangeAddressActivity.class, started).setup();
        ChangeAddressActivity screen = edit.get();
        ((EditText) screen.findViewById(R.id.change_add_name)).setText("王小鲜");
        ((EditText) screen.findViewById(R.id.change_add_phone)).setText("13900000009");
        ((EditText) screen.findViewById(R.id.change_add_address)).setText(address);
        ((EditText) screen.findViewById(R.id.change_add_detail_add)).setText(doorplate);
        screen.findViewById(R.id.change_add_commit).performClick();
        // The save ends either with the screen finishing or with a toast refusing the address.
        waitFor(() -> screen.isFinishing() || ShadowToast.getLatestToast() != null);
        if (screen.isFinishing()) {
            // The result goes back only on success; a refused address leaves the manager
            // unchanged.
            shadowOf(manager).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
    }

    @Test
    public void addressesAreSortedByTheStoresRangeAndCanBeAddedCompletedAndDeleted() {
        // One address is usable. Of the two unusable ones, the out-of-range one comes first and
        // the incomplete one second, each with its own marker.
        AddressMangerActivity manager = open(0x201);
        assertEquals(1, enable.getAdapter().getCount());
        assertEquals("西湖区文三路 100 号2 幢 301", text(row(enable, 0), R.id.user_add_address));
        assertEquals(2, disable.getAdapter().getCount());
        View far = row(disable, 0);
        assertEquals("out of range", View.VISIBLE, far.findViewById(R.id.user_add_fanhui_iv).getVisibility());
        View incomplete = row(disable, 1);
        assertEquals(View.VISIBLE, incomplete.findViewById(R.id.user_add_update_add_btn).getVisibility());

        manager.findViewById(R.id.user_address_new_ll).performClick();
        save(manager, "火星路 1 号", "101");
        // An address the lookup cannot find is refused with a toast, and the screen stays open.
        assertEquals("没有找到这个地址，请填写街道和门牌号", ShadowToast.getTextOfLatestToast());
        manager.findViewById(R.id.user_address_new_ll).performClick();
        save(manager, "西湖区文三路 8 号", "3 幢 101");
        waitFor(() -> enable.getAdapter().getCount() == 2);

        // The incomplete row's view was built earlier; its complete button still starts the edit
        // screen for the manager.
        incomplete.findViewById(R.id.user_add_update_add_btn).performClick();
        save(manager, "西湖区文三路 200 号", "1 幢 202");
        // Completing the address moves it from the unusable list to the usable one: three usable,
        // one unusable.
        waitFor(() -> enable.getAdapter().getCount() == 3 && disable.getAdapter().getCount() == 1);

        View first = row(enable, 0);
        first.findViewById(R.id.address_list_item_rl).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.dradanex.mall.lib.utils.R.id.my_dialog_positive).performClick();
        waitFor(() -> enable.getAdapter().getCount() == 2);
        // The table held three addresses, one was added, and one is deleted: 3 + 1 − 1 = 3.
        // Completing an address edits its row instead of adding one.
        assertEquals(3, server.table("addresses").size());
        assertFalse("managing, a tap picks nothing", manager.isFinishing());
    }

    @Test
    public void twoDeletionsConfirmedBeforeTheRepliesRemoveBothRows() {
        // A copy of address 301 under id 304 gives each list two rows.
        JsonObject near = server.find("addresses", "id", "301").deepCopy();
        near.addProperty("id", 304);
        server.table("addresses").add(near);
        open(0x201);
        for (ListView list : new ListView[]{enable, disable}) {
            assertEquals(2, list.getAdapter().getCount());
            // Both deletions in each list are confirmed before any reply is awaited, so the two
            // requests overlap.
            for (int position = 0; position < 2; position++) {
                row(list, position).findViewById(R.id.address_list_item_rl).performLongClick();
                ShadowDialog.getLatestDialog().findViewById(com.dradanex.mall.lib.utils.R.id.my_dialog_positive).performClick();
            }
        }
        waitFor(() -> enable.getAdapter().getCount() + disable.getAdapter().getCount() == 0);
        // All four rows go from the lists and from the server table.
        assertEquals(0, server.table("addresses").size());
    }

    @Test
    public void pickingForAnOrderPostsTheTappedAddressButNotOnALongPress() {
        AddressMangerActivity manager = open(514);
        // Idling lays the list out, so getChildAt(0) returns a real on-screen row for the touch
        // events.
        idle();
        View row = enable.getChildAt(0);
        View item = row.findViewById(R.id.address_list_item_rl);
        long down = SystemClock.uptimeMillis();
        // A held press is made by hand: touch down, advance the main looper past the long-press
        // timeout plus 100 ms, then touch up. The long press opens the delete dialog and must not
        // pick the address.
        item.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        item.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(posted(256));
        assertFalse(manager.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();

        // A plain click while picking finishes the manager, records address 301, and posts message
        // 256 with the address bean.
        row.findViewById(R.id.address_list_item_rl).performClick();
        assertTrue(manager.isFinishing());
        assertEquals(301, UserApplication.COMBINE_ADDR_ID);
        UserAddressBean picked = null;
        // If several messages with what 256 were posted, the last one is the one checked.
        for (Message message : messages) {
            if (message.what == 256) {
                picked = (UserAddressBean) message.obj;
            }
        }
        assertNotNull(picked);
        assertEquals("西湖区文三路 100 号", picked.getAddress());
    }

    @Test
    public void anAddressSavedWhilePickingIsUsedAtOnce() {
        AddressMangerActivity manager = open(514);
        manager.findViewById(R.id.user_address_new_ll).performClick();
        // When picking, a newly saved address is used at once, so the manager finishes and message
        // 256 is posted without a tap.
        save(manager, "西湖区西溪路 9 号", "8 幢 808");
        assertTrue("the picked address closes the address screen too", manager.isFinishing());
        assertTrue(posted(256));
    }
}
