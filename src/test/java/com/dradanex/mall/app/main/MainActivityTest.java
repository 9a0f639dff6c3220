/*
 * Tests MainActivity's four tabs and the cart total badge and progress spinner that it drives from
 * cart observers. It also covers the tab icons ThemesMgr loads from the server into the cache,
 * re-creation of the screen, and the start of the main bundle's application. start builds the
 * screen and idles. shown finds the visible fragment of a type. post sends an EventBus message
 * with a what code and idles. Cart calls are seen through cartCalls and cartArgument, server
 * traffic through requests and the tab_bar table, and icon state through the CacheDao keys
 * theme_tab_key_N.
 */
package com.dradanex.mall.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradanex.mall.app.main.fragments.GoodsListFragment;
import com.dradanex.mall.app.main.fragments.MainFragment;
import com.dradanex.mall.app.main.themes.ThemesMgr;
import com.dradanex.mall.lib.utils.base.model.CacheBean;
import com.dradanex.mall.lib.utils.db.CacheDao;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;
import com.dradanex.mall.lib.utils.observer.CartCalculateObserver;
import com.dradanex.mall.lib.utils.observer.CartProgressObserver;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The main screen (route "main"): its tabs, the cart badge and spinner, the server's tab icons. */
public class MainActivityTest extends MainPartTest {

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs posted work, such as fragment transactions, before the tests look.
        idle();
        return main;
    }

    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Hidden fragments stay in the manager after a tab switch, so only the one not hidden
            // counts. The result is null when no fragment of that type is shown.
            if (type.isInstance(fragment) && !fragment.isHidden()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static void post(int what) {
        Message message = new Message();
        message.what = what;
        EventBus.getDefault().post(message);
        // Idles so that the tab switch the message triggers has happened by the time post returns.
        idle();
    }

    @Test
    public void tabsShowTheirFragmentsFromTapsAndMessages() {
        startParts();
        MainActivity main = start();
        MainFragment home = shown(main, MainFragment.class);
        assertNotNull(home);
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab1)).isChecked());

        main.findViewById(R.id.main_tab2).performClick();
        idle();
        GoodsListFragment goods = shown(main, GoodsListFragment.class);
        assertNotNull("the goods tab comes from the route goods/list", goods);
        // Switching tabs hides the home fragment instead of leaving it shown.
        assertNull(shown(main, MainFragment.class));
        assertFalse(((RadioButton) main.findViewById(R.id.main_tab1)).isChecked());

        // Message 1101 switches back to the home tab, and assertSame shows the first fragment was
        // reused rather than rebuilt.
        post(1101);
        assertSame(home, shown(main, MainFragment.class));
        assertNull(shown(main, GoodsListFragment.class));
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab1)).isChecked());

        // Message 1100 selects the goods tab the same way, again reusing its fragment.
        post(1100);
        assertSame(goods, shown(main, GoodsListFragment.class));
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab2)).isChecked());

        main.findViewById(R.id.main_tab3).performClick();
        idle();
        // The cart and mine fragments are matched by class name, as this test does not import
        // them.
        assertTrue(shown(main, Fragment.class).getClass().getName().endsWith("cart.fragments.CartFragment"));
        main.findViewById(R.id.main_tab4).performClick();
        idle();
        assertTrue(shown(main, Fragment.class).getClass().getName().endsWith("user.fragments.MineFragment"));

        // the silent update check ran; a first back press only warns (a second ends the app)
        waitFor(() -> requests("/app/appProject/getNewVersion") == 1);
        // onKeyDown returns true for the first back press, consuming it, and shows the press-again
        // toast instead of finishing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void cartBadgeAndSpinnerFollowTheCart() {
        startParts();
        MainActivity main = start();
        // On start the screen asks the cart to recalculate and registers its observers, whose
        // arguments the test then drives.
        assertTrue(cartCalls.stream().anyMatch(c -> c[0].equals("updateCalculate")));
        CartCalculateObserver calculate = (CartCalculateObserver) cartArgument("registerCartCalculateObserver");
        TextView tips = (TextView) main.findViewById(R.id.main_tips);
        assertEquals(View.GONE, tips.getVisibility());

        // A total of 12.50 with a count of 2 shows the badge as ¥12.50.
        calculate.onChange("12.50", 2, 2, "0.00", "0.00");
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("¥12.50", tips.getText().toString());
        main.findViewById(R.id.main_tab2).performClick();
        idle();
        assertEquals("shown on the goods tab too", View.VISIBLE, tips.getVisibility());
        main.findViewById(R.id.main_tab3).performClick();
        idle();
        assertEquals("not on the cart tab", View.GONE, tips.getVisibility());
        main.findViewById(R.id.main_tab1).performClick();
        idle();
        assertEquals(View.VISIBLE, tips.getVisibility());
        // A count of 0 hides the badge again.
        calculate.onChange("0.00", 0, 0, "0.00", "0.00");
        assertEquals(View.GONE, tips.getVisibility());

        CartProgressObserver progress = (CartProgressObserver) cartArgument("registerProgressObserver");
        progress.onProgressVisible(View.VISIBLE);
        // Two visible calls still leave a single spinner in content_frame, since one invisible
        // call removes it completely.
        progress.onProgressVisible(View.VISIBLE);
        idle();
        View frame = main.findViewById(R.id.content_frame);
        assertNotNull(frame.findViewById(R.id.progress_view));
        progress.onProgressVisible(View.INVISIBLE);
        idle();
        assertNull(frame.findViewById(R.id.progress_view));
    }

    @Test
    public void tabIconsComeFromTheServerAndATabTheServerDropsLosesOnlyItsOwn() {
        // Loads the tab icons; the cache keeps one row per tab under theme_tab_key_N.
        ThemesMgr.getInstance().init(RuntimeEnvironment.getApplication());
        CacheDao cache = DatabaseMgr.getInstance().getCacheDao();
        MainActivity main = start();
        // the layout's tab backgrounds are plain shapes until the server's icons replace them
        waitFor(() -> !(main.findViewById(R.id.main_tab4).getBackground().getCurrent() instanceof GradientDrawable));
        assertFalse(main.findViewById(R.id.main_tab1).getBackground().getCurrent() instanceof GradientDrawable);
        assertEquals(4, ThemesMgr.getInstance().getTabBarIcons().size());

        // the goods tab is dropped and the cart tab's icons change
        List<com.google.gson.JsonElement> rows = new ArrayList<>();
        server.table("tab_bar").forEach(rows::add);
        // Marks the second row off so its tab is dropped, and gives the third row a new update
        // time.
        rows.get(1).getAsJsonObject().addProperty("off", true);
        rows.get(2).getAsJsonObject().addProperty("u_t", 1766000000L);
        // A second init is compared with the cache: the dropped tab's key goes, and the changed
        // tab's row takes the new time and keeps its name, while the mine tab's row stays.
        ThemesMgr.getInstance().init(RuntimeEnvironment.getApplication());
        waitFor(() -> cache.queryByKey("theme_tab_key_1") == null);
        waitFor(() -> cache.queryByKey("theme_tab_key_2").getUpdate_time() == 1766000000L);
        CacheBean cart = cache.queryByKey("theme_tab_key_2");
        assertTrue(cart.getContent().contains("购物车"));
        assertTrue(cache.queryByKey("theme_tab_key_3").getContent().contains("我的"));
    }

    @Test
    public void aRecreatedScreenHoldsOneHomeAndTheOldOneLeavesTheCart() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The observer objects the first instance registered, compared below with the ones
        // unregistered after recreate.
        Object calculate = cartArgument("registerCartCalculateObserver");
        Object progress = cartArgument("registerProgressObserver");
        screen.recreate();
        idle();
        // After recreate exactly one MainFragment exists.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainFragment).count());
        assertSame(calculate, cartArgument("unregisterCartCalculateObserver"));
        assertSame(progress, cartArgument("unregisterProgressObserver"));
    }

    @Test
    public void aTabIconCountsAsUpToDateOnlyOnceDownloadedAndOneThatFailedIsFetchedAgain() {
        CacheDao cache = DatabaseMgr.getInstance().getCacheDao();
        JsonObject cartTab = server.table("tab_bar").get(2).getAsJsonObject();
        // Points the cart tab's pressed icon at a file the server does not have.
        cartTab.addProperty("img_file_pre", "gone.png");
        // until both icons are in, the tab keeps no new update time, so an app closed before then fetches them again
        ThemesMgr.getInstance().init(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 30_000;
        // Loops until the cart tab's row appears or 30 seconds of wall time pass, so the row is
        // seen before the icon downloads finish.
        while (cache.queryByKey("theme_tab_key_2") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // one task at a time: the icons' answers wait
        }
        // The row exists with update time 0 while its icons are still pending.
        assertEquals(0, cache.queryByKey("theme_tab_key_2").getUpdate_time());
        waitFor(() -> requests("/files/gone.png") == 1);
        // Once the missing file's request fails, the row is removed, so the next init fetches the
        // tab again.
        waitFor(() -> cache.queryByKey("theme_tab_key_2") == null);

        // With the file restored, a new init loads all four icons and the row takes the server's
        // update time.
        cartTab.addProperty("img_file_pre", "tab_3_pre.png");
        ThemesMgr.getInstance().init(RuntimeEnvironment.getApplication());
        waitFor(() -> ThemesMgr.getInstance().getTabBarIcons().size() == 4);
        waitFor(() -> cache.queryByKey("theme_tab_key_2").getUpdate_time() == 1765000000);
    }

    public static class Kept {
        final List<Message> got = new ArrayList<>();

        @Subscribe
        public void on(Message message) {
            // Keeps only messages whose arg1 is 1010, which carry the part's replies to the start
            // signal.
            if (message.arg1 == 1010) {
                got.add(message);
            }
        }
    }

    @Test
    public void partStartsWithTheAppAndReportsTheKeptCityOnTheStartSignal() throws Exception {
        // as Small starts the main bundle's "app" at set-up
        MainApplication part = new MainApplication();
        // attachBaseContext is protected on ContextWrapper, so reflection attaches the
        // application's base context to the part before onCreate.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(part, RuntimeEnvironment.getApplication().getBaseContext());
        part.onCreate();
        Kept kept = new Kept();
        EventBus.getDefault().register(kept);
        // Message 1000 is the start signal. The part answers with two messages: arg2 1012 carrying
        // the kept city, then arg2 1013.
        post(1000);
        assertEquals(1012, kept.got.get(0).arg2);
        assertEquals("杭州", ((com.dradanex.mall.lib.utils.base.model.CityListBean) kept.got.get(0).obj).getCity_name());
        assertEquals(1013, kept.got.get(1).arg2);
    }
}
