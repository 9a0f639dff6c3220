/*
 * Walks the pickup store search. openSearch opens the place search for city 1 with its name.
 * storesNear types a text, calls idle so the search answers, taps the first place and opens the
 * result page from the Intent that tap started, then waits until the result page's stat leaves 2.
 * The first test goes on to choose a store and checks that both pages close. The last test opens
 * the store detail through CommonUtils while a different default store is set.
 */
package com.dradanex.mall.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.mall.app.user.UserMgr;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Finding a store around a place: the place search (Baidu POI stand-in) in the city, the open
 * stores the server finds around the place, choosing one; and the store detail page.
 */
public class StoreFinderTest extends OrderTest {

    private PickupStoreSearchActivity openSearch() {
        // An explicit Intent carrying the same cityID and cityName extras that the store list's
        // search bar passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickupStoreSearchActivity.class);
        intent.putExtra("cityID", "1");
        intent.putExtra("cityName", "杭州");
        return open(PickupStoreSearchActivity.class, intent);
    }

    /** Types the text, taps the first place found and opens the stores near it. */
    private PickupStoreSearchResultActivity storesNear(PickupStoreSearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.tv_title_center)).setText(text);
        idle();
        ListView places = (ListView) search.findViewById(R.id.lv_sea);
        // Always the first place found, so callers pick texts whose first match is the place they
        // want.
        places.performItemClick(places, 0, 0);
        final PickupStoreSearchResultActivity near = open(PickupStoreSearchResultActivity.class, nextStarted());
        waitFor(() -> stat(near, R.id.store_network_stat) != 2);
        return near;
    }

    private static int stat(Activity activity, int id) {
        return ((NetworkStatLayout) activity.findViewById(id)).getStat();
    }

    @Test
    public void aPlaceFoundInTheCityListsTheOpenStoresNearItToChooseFrom() {
        PickupStoreSearchActivity search = openSearch();
        EditText box = (EditText) search.findViewById(R.id.tv_title_center);
        ListView places = (ListView) search.findViewById(R.id.lv_sea);
        box.setText("滨江");
        idle();
        // Two places in the city match the text, with 滨江星光大道 in row 0.
        assertEquals(2, places.getAdapter().getCount());
        assertEquals("滨江星光大道", rowText(places, 0, R.id.tv_curr_text));
        box.setText("无此地");
        idle();
        assertEquals("a search that finds nothing empties the list", 0, places.getCount());
        box.setText(" ");
        idle();
        assertEquals("a blank search clears the list", 0, places.getAdapter().getCount());
        // After the blank search, the search page's network status layout reports 10.
        assertEquals(10, stat(search, R.id.network_status));

        PickupStoreSearchResultActivity near = storesNear(search, "星光");
        // The result page names the chosen place in its header text.
        assertTrue(text(near, R.id.tv_fj).contains("滨江星光大道"));
        ListView stores = (ListView) near.findViewById(R.id.arayacak_citydesc_listView);
        assertEquals(1, stores.getAdapter().getCount());
        assertEquals("滨江自提点", rowText(stores, 0, R.id.tv_acayacak_name));
        // Store 12 is the only open store listed near the place, at 0.2km.
        assertEquals("0.2km", rowText(stores, 0, R.id.tv_acayacak_km));

        stores.performItemClick(stores, 0, 0);
        // Confirming the dialog makes store 12 the default and closes both the result page and the
        // search page under it.
        ShadowDialog.getLatestDialog().findViewById(com.dradanex.mall.lib.utils.R.id.my_dialog_positive).performClick();
        assertEquals("12", StoreDelegate.getInstance().getUserDefaultStore().getId());
        assertTrue(near.isFinishing());
        assertTrue("the search page closes with it", search.isFinishing());
    }

    @Test
    public void aPlaceWithNoStoreInRangeShowsNoStore() {
        PickupStoreSearchResultActivity near = storesNear(openSearch(), "机场");
        // This place has no store in range, so the result page ends at stat 4 instead of showing a
        // list.
        assertEquals(4, stat(near, R.id.store_network_stat));
    }

    @Test
    public void theStoreDetailShowsTheStoreAskedForNotTheDefaultAndDialsItsPhone() {
        // The user part adds the default store (11) to every request, as the app joins it.
        DatabaseMgr.getInstance().init(RuntimeEnvironment.getApplication());
        // The database and user manager are set up so the default store 11 takes part in requests,
        // which the page must not show in place of the store asked for.
        UserMgr.getInstance().init(RuntimeEnvironment.getApplication());
        StoreDelegate.getInstance().setUserDefaultStore(new Gson().fromJson("{\"id\":\"11\"}", PickupStoreDetail.class));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Store 12 is asked for while 11 is the default; with the last argument true, the choose
        // button is hidden.
        CommonUtils.openPickupStoreDetail(from, "12", "1", "杭州", true);
        final PickupStoreDetailActivity detail = open(PickupStoreDetailActivity.class, nextStarted());
        waitFor(() -> stat(detail, R.id.store_network_stat) != 2);
        assertEquals("滨江自提点", text(detail, R.id.tv_name));
        assertEquals("滨江区江南大道 2 号", text(detail, R.id.tv_xsds));
        assertTrue(text(detail, R.id.tv_time).endsWith("09:00-21:00"));
        assertEquals("only shown, not to choose", View.GONE, detail.findViewById(R.id.bt_checkAcayacak).getVisibility());

        detail.findViewById(R.id.ll_callphone).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone tap starts a dial Intent with the store's number, not a direct call.
        assertEquals("tel:0571-80000012", dial.getDataString());
    }
}
