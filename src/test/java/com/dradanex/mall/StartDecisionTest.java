/*
 * Drives SplashActivity through a first start and checks which screen follows the guide, depending
 * on the city and store stored beforehand. choose() writes the default city and store from the
 * test server's rows, and must run before the splash starts. decision() starts the splash, waits
 * for the guide's intent, runs and finishes the guide, then waits for the screen after it. With
 * store 13, which the tests treat as closed, two outcomes are checked. If the splash is finished
 * before the guide closes, the store list opens without asking; if the splash is still alive, a
 * dialog asks first.
 */
package com.dradanex.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.testing.AppTest;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start-up's decision on a first start (guide first), from the stored city and store. Each
 * test lets the init checker finish: a waiting checker of an earlier test would share its lock.
 */
public class StartDecisionTest extends AppTest {

    private void startSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** The next screen the app opens, waited for while the start-up runs. */
    private Intent nextScreen() {
        // A one-element array lets the polling lambda hand back the intent it found, since a
        // lambda can only capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to nextScreen yields
        // the following screen rather than the same one again.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A first start shows the guide; leaving it lets the start-up go on to its decision. */
    private String decision() throws Exception {
        startSplash();
        Intent guide = nextScreen();
        assertEquals("com.dradanex.mall.app.user.GuideActivity", guide.getComponent().getClassName());
        // The guide class is loaded by name and built with the very intent the splash sent, then
        // set up and finished at once, which lets the start-up go on.
        Robolectric.buildActivity(Class.forName(guide.getComponent().getClassName()).asSubclass(Activity.class), guide).setup().get().finish();
        // The screen opened after the guide is the start-up's decision, returned as a class name
        // for the tests to compare.
        return nextScreen().getComponent().getClassName();
    }

    private void choose(String cityId, String storeId) {
        Gson gson = new Gson();
        // Both beans are parsed from the test server's seeded rows, so the stored city and store
        // carry the fields the server would send.
        CityDelegate.getInstance(RuntimeEnvironment.getApplication()).setUserDefaultCity(gson.fromJson(server.find("cities", "city_id", cityId), CityListBean.class));
        StoreDelegate.getInstance(RuntimeEnvironment.getApplication()).setUserDefaultStore(gson.fromJson(server.find("stores", "id", storeId), PickupStoreDetail.class));
    }

    @Test
    public void withNoStoreChosenTheStoreListOpens() throws Exception {
        // With no city or store stored, the decision falls to the pickup store list.
        assertEquals("com.dradanex.mall.app.order.PickupStoreListActivity", decision());
    }

    @Test
    public void withACityAndAnOpenStoreTheMainScreenOpens() throws Exception {
        // City 1 with store 11, which these tests expect to count as open.
        choose("1", "11");
        assertEquals("com.dradanex.mall.app.main.MainActivity", decision());
    }

    @Test
    public void aClosedStoreFoundWithNoScreenToAskOnLeadsToTheStoreList() throws Exception {
        choose("1", "13");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent guide = nextScreen();
        // Finishing the splash before the guide closes leaves no screen to show the dialog on, and
        // the store list must open directly.
        splash.finish();
        Robolectric.buildActivity(Class.forName(guide.getComponent().getClassName()).asSubclass(Activity.class), guide).setup().get().finish();
        assertEquals("com.dradanex.mall.app.order.PickupStoreListActivity", nextScreen().getComponent().getClassName());
    }

    @Test
    public void aClosedStoreAsksForAnotherOne() throws Exception {
        choose("1", "13");
        startSplash();
        Intent guide = nextScreen();
        Robolectric.buildActivity(Class.forName(guide.getComponent().getClassName()).asSubclass(Activity.class), guide).setup().get().finish();
        Dialog[] dialog = new Dialog[1];
        // The dialog appears some time after the guide closes, so the latest dialog is polled
        // until it exists and is showing.
        waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing());
        assertEquals("自提点失效了，重新选择一个吧！", ((TextView) dialog[0].findViewById(R.id.message)).getText().toString());
        Button ok = (Button) dialog[0].findViewById(R.id.btn_right);
        assertEquals("确定", ok.getText().toString());
        // Pressing the right-hand button, whose text is checked above, must lead to the pickup
        // store list.
        ok.performClick();
        assertEquals("com.dradanex.mall.app.order.PickupStoreListActivity", nextScreen().getComponent().getClassName());
    }
}
