/*
 * Checks what CityDelegate.init reads from the mall_default_city and mall_default_store
 * preferences and announces as Messages on EventBus. It also checks that
 * StoreDelegate.setUserDefaultStore keeps a chosen store in those preferences and announces it.
 * onMessage, registered before each test, collects every posted Message in order, so the tests
 * read the announcements by position.
 */
package com.dradanex.mall.lib.utils.base.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.google.gson.Gson;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.testing.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The kept default city and store: what the start-up check hears from CityDelegate.init, and a
 * store chosen in the store list.
 */
public class DefaultCityStoreTest extends AppTest {
    private final List<Message> messages = new ArrayList<>();
    private Application app;

    @Subscribe
    public void onMessage(Message message) {
        messages.add(message);
    }

    @Before
    public void listen() {
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @Test
    public void initReportsTheKeptCityAndStore() {
        // Kept as JSON strings under the keys city and store, the form init reads back.
        preferences("mall_default_city").edit().putString("city", "{\"city_id\":\"2\",\"city_name\":\"Lakeside\"}").commit();
        preferences("mall_default_store").edit().putString("store", "{\"id\":\"17\",\"name\":\"North Gate\"}").commit();

        CityDelegate.getInstance().init(app);

        // init posts two Messages, city first, both with arg1 1010. The city has arg2 1012 and the
        // parsed CityListBean as obj. The store has arg2 1013 and its id in the data Bundle under
        // storeId.
        assertEquals(2, messages.size());
        Message city = messages.get(0);
        assertEquals(1010, city.arg1);
        assertEquals(1012, city.arg2);
        assertEquals("2", ((CityListBean) city.obj).getCity_id());
        Message store = messages.get(1);
        assertEquals(1010, store.arg1);
        assertEquals(1013, store.arg2);
        assertEquals("17", store.getData().getString("storeId"));
    }

    @Test
    public void initWithNothingKeptReportsNoCityAndAnEmptyStoreId() {
        // With both preferences empty, the city Message still comes with a null obj, and storeId
        // is an empty string rather than absent.
        CityDelegate.getInstance().init(app);

        assertNull(messages.get(0).obj);
        assertEquals(1013, messages.get(1).arg2);
        assertEquals("", messages.get(1).getData().getString("storeId"));
    }

    @Test
    public void aChosenStoreIsKeptAndAnnounced() {
        // Built from the same JSON form that is kept in preferences.
        PickupStoreDetail store = new Gson().fromJson("{\"id\":\"17\",\"name\":\"North Gate\"}", PickupStoreDetail.class);

        // Given the application once here, the later getInstance() calls reach the same store.
        StoreDelegate.getInstance(app).setUserDefaultStore(store);

        // The announcement has what 258 and carries the very store object that was passed in.
        assertEquals(258, messages.get(0).what);
        assertSame(store, messages.get(0).obj);
        // Kept as JSON under store in mall_default_store, the place init reads from.
        String kept = preferences("mall_default_store").getString("store", null);
        assertEquals("North Gate", new Gson().fromJson(kept, PickupStoreDetail.class).getName());
        assertEquals("17", StoreDelegate.getInstance().getUserDefaultStore().getId());
        assertFalse(StoreDelegate.getInstance().isEmpty());
    }

    /**
     * Opens the named preferences in private mode.
     */
    private SharedPreferences preferences(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
