/*
 * Opens the pickup store list through CommonUtils and waits for its status layout to leave stat 2,
 * then checks which city and stores show. The city comes from Constants.UserChoosingCity or from
 * CityDelegate's default; with neither set, the page opens the city list. A confirmed store is
 * followed through its effects: the store and city delegates, the shared preferences, a Message on
 * the default EventBus collected in messages, the main screen being started and, for a signed-in
 * user only, the upload to the server.
 */
package com.dradanex.mall.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.utils.CommonUtils;
import com.dradanex.lib.utils.SharePreferenceUtils;
import com.dradanex.mall.lib.utils.base.common.Constants;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing a pickup store (route order/store_list): the city's open stores from the server, the
 * store's tips before confirming, and what confirming keeps, posts and uploads.
 */
public class StoreListTest extends OrderTest {
    /**
     * Filled only in the first test, the only one that registers this object with EventBus.
     */
    private final List<Message> messages = new ArrayList<>();

    @Subscribe
    public void onMessage(Message message) {
        messages.add(message);
    }

    private PickupStoreListActivity openStoreList() {
        CommonUtils.startStoreListActivity(RuntimeEnvironment.getApplication());
        final PickupStoreListActivity activity = open(PickupStoreListActivity.class, nextStarted());
        // The holder leaves stat 2 whether stores were found or not; the tests without stores see
        // 4 here.
        waitFor(() -> ((NetworkStatLayout) activity.findViewById(R.id.store_network_stat_holder)).getStat() != 2);
        return activity;
    }

    private static CityListBean hangzhou() {
        CityListBean city = new CityListBean();
        city.setCity_id("1");
        city.setCity_name("杭州");
        return city;
    }

    @Test
    public void theChosenCitysOpenStoresAndConfirmingOneMakesItTheDefault() {
        EventBus.getDefault().register(this);
        // The city is only being chosen, not yet the default; confirming a store moves it to
        // CityDelegate and clears this field.
        Constants.UserChoosingCity = hangzhou();
        PickupStoreListActivity activity = openStoreList();
        ListView list = (ListView) activity.findViewById(R.id.arayacak_citydesc_listView);
        assertEquals("杭州", text(activity, R.id.tv_location_city));
        assertEquals("the closed store is left out", 2, list.getAdapter().getCount());
        assertEquals("西湖自提点", rowText(list, 0, R.id.tv_acayacak_name));
        assertEquals("滨江自提点", rowText(list, 1, R.id.tv_acayacak_name));

        // Tapping row 0, store 11, shows its tips in a dialog; confirming that dialog sets off
        // everything asserted below.
        list.performItemClick(list, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(com.dradanex.mall.lib.utils.R.id.my_dialog_message)).getText().toString();
        assertTrue(message, message.contains("本店周日 12:00 后营业"));
        dialog.findViewById(com.dradanex.mall.lib.utils.R.id.my_dialog_positive).performClick();

        PickupStoreDetail store = StoreDelegate.getInstance().getUserDefaultStore();
        assertEquals("11", store.getId());
        assertEquals("1", CityDelegate.getInstance().getUserDefaultCity().getCity_id());
        assertNull(Constants.UserChoosingCity);
        // The chosen id is also kept under ACAIDIDNMS, the key the second test sets to mark a row.
        assertEquals("11", SharePreferenceUtils.getParam("ACAIDIDNMS", ""));
        assertEquals("本店 20:00 停止取货，请在营业时间内取货", SharePreferenceUtils.getParam(Meta.BEFORE_PAY_TIP, ""));
        // The last Message posted on the default EventBus has what 258.
        assertEquals(258, messages.get(messages.size() - 1).what);
        assertEquals("com.dradanex.mall.app.main.MainActivity", nextStarted().getComponent().getClassName());
        assertTrue("the store pages close once the store is chosen", activity.isFinishing());
        // Nobody signed in during this test, so the server log must hold no updatePickupStore
        // request.
        assertTrue("a guest's choice is not uploaded", server.log().stream().noneMatch(l -> l.contains("updatePickupStore")));
    }

    @Test
    public void aSignedInUsersChoiceIsUploadedAndTheLastChoiceIsMarked() {
        signIn();
        CityDelegate.getInstance().setUserDefaultCity(hangzhou());
        // Store 12 is recorded as the last choice, and the list marks that row.
        SharePreferenceUtils.setParam("ACAIDIDNMS", "12");
        PickupStoreListActivity activity = openStoreList();
        ListView list = (ListView) activity.findViewById(R.id.arayacak_citydesc_listView);
        // Row 0 (store 11) carries no mark; row 1 (store 12) shows it.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_acayacak_bj).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.tv_acayacak_bj).getVisibility());

        list.performItemClick(list, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(com.dradanex.mall.lib.utils.R.id.my_dialog_positive).performClick();

        // The test waits until user 1's pickup_store_id on the server becomes 12, the upload only
        // a signed-in user gets.
        waitFor(() -> "12".equals(server.find("users", "id", "1").get("pickup_store_id").getAsString()));
        assertEquals("12", StoreDelegate.getInstance().getUserDefaultStore().getId());
    }

    @Test
    public void aCityWithoutOpenStoresShowsNoStore() {
        // Closing store 21 on the server leaves Ningbo (city 2) at the stat 4 this test expects.
        server.find("stores", "id", "21").addProperty("status", 0);
        CityListBean ningbo = new CityListBean();
        ningbo.setCity_id("2");
        ningbo.setCity_name("宁波");
        Constants.UserChoosingCity = ningbo;
        PickupStoreListActivity activity = openStoreList();
        assertEquals(4, ((NetworkStatLayout) activity.findViewById(R.id.store_network_stat_holder)).getStat());
    }

    @Test
    public void withoutACityTheCityListOpensFirst() {
        CommonUtils.startStoreListActivity(RuntimeEnvironment.getApplication());
        PickupStoreListActivity activity = open(PickupStoreListActivity.class, nextStarted());
        // With no city set, opening the store list starts the city list right away, before the
        // test waits on anything.
        assertEquals("com.dradanex.mall.app.main.CityListActivity", nextStarted().getComponent().getClassName());
        assertEquals("选择城市", text(activity, R.id.tv_location_city));
        // Without a city the holder shows the same stat 4 as a city without open stores.
        assertEquals(4, ((NetworkStatLayout) activity.findViewById(R.id.store_network_stat_holder)).getStat());
    }

    @Test
    public void theSearchBarLooksForPlacesInTheCity() {
        Constants.UserChoosingCity = hangzhou();
        PickupStoreListActivity activity = openStoreList();
        activity.findViewById(R.id.tv_title_center).performClick();
        Intent search = nextStarted();
        // The search bar hands on the city's id and name, the same extras openSearch in
        // StoreFinderTest sets.
        assertEquals(PickupStoreSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("cityID"));
        assertEquals("杭州", search.getStringExtra("cityName"));
    }
}
