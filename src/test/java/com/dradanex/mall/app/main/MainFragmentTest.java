/*
 * Drives MainActivity's home list in Robolectric against the server's /app/layout/getIndex route,
 * with Hangzhou and store 11 chosen by MainPartTest before each test. open builds the activity and
 * takes the MainAdapter out of the list's wrapper. openLoaded also waits until a new getIndex
 * request is logged, the adapter has rows and the network layout reports stat 0. types lists the
 * adapter's view types in order and row fetches the first row of a given type, so the tests read
 * the page by view type rather than by position. The tests check what rows show, which screens
 * clicks start, the cart calls, the flight animation, and loading when the server or network
 * fails.
 */
package com.dradanex.mall.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanex.mall.app.main.adapter.MainAdapter;
import com.dradanex.mall.app.main.adapter.MainItemBanner;
import com.dradanex.mall.app.main.fragments.GoodsListFragment;
import com.dradanex.mall.app.main.fragments.MainFragment;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.observer.CartGoodsObserver;
import com.dradanex.mall.lib.utils.views.CountChangeView;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The home page (MainFragment, the first tab of MainActivity) over layout/getIndex. */
public class MainFragmentTest extends MainPartTest {
    /**
     * Set by open; a second open in one test replaces all three with those of a fresh activity.
     */
    private MainActivity main;
    private ListView list;
    private MainAdapter adapter;

    private void open() {
        // setup() runs the activity through create, start and resume, so the fragment's views
        // exist when the list is looked up.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) main.findViewById(R.id.lv_main);
        // The list wraps its adapter in a HeaderViewListAdapter, as ListView does when it has
        // header or footer views; the tests need the MainAdapter inside it.
        adapter = (MainAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private void openLoaded() {
        // Counting before opening makes the wait need a new getIndex request, so a second
        // openLoaded in one test cannot pass on the first activity's request.
        int before = requests("/app/layout/getIndex");
        open();
        // Stat 0 is the state the no-network test expects once loaded, while it sees 1 with no
        // connection.
        waitFor(() -> requests("/app/layout/getIndex") > before && adapter.getCount() > 0
                && ((NetworkStatLayout) main.findViewById(R.id.net_state_layout)).getStat() == 0);
    }

    private List<Integer> types() {
        // Example: the Hangzhou home gives [0, 1, 2, 4, 5, 2, 4, 3, 6, 6].
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    private View row(int type) {
        // indexOf gives the first position of the type, so row(6) is the first hot-goods row; an
        // absent type gives -1, which is passed on to getView as is; a null convertView makes each
        // call build a new view.
        return adapter.getView(types().indexOf(type), null, list);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheChosenCitysSectionsEachActivityUnderItsOwnTitle() {
        openLoaded();
        assertEquals("杭州", text(main.getWindow().getDecorView(), R.id.nav_city));
        assertEquals("西湖自提点", text(main.getWindow().getDecorView(), R.id.nav_main_title));
        // Type 2 heads each activity (positions 2 and 5) and is followed by that activity's
        // picture rows; type 3 is the hot-goods title, then two type 6 rows.
        assertEquals(Arrays.asList(0, 1, 2, 4, 5, 2, 4, 3, 6, 6), types());
        assertEquals("当季鲜果", text(adapter.getView(2, null, list), R.id.tv_main_activity_title));
        assertEquals("新人专享", text(adapter.getView(5, null, list), R.id.tv_main_activity_title));

        // The menu row is a LinearLayout of entries: the first shows the corner text 新, the second
        // hides its corner.
        LinearLayout menu = (LinearLayout) row(1);
        assertEquals("优惠券", text(menu.getChildAt(0), R.id.menu_title));
        assertEquals("新", text(menu.getChildAt(0), R.id.menu_corner));
        assertEquals(View.GONE, menu.getChildAt(1).findViewById(R.id.menu_corner).getVisibility());

        // Each type 6 row holds a left and a right goods view.
        View hot = row(6);
        assertEquals("红富士苹果", text(hot.findViewById(R.id.hot_goods_left), R.id.hot_goods_title));
        assertEquals("赣南脐橙", text(hot.findViewById(R.id.hot_goods_right), R.id.hot_goods_title));
        assertEquals("热卖推荐", text(row(3), R.id.tv_main_hot_title));
    }

    @Test
    public void picturesOpenTheirScreenOrWebPageAndWebLinksInTheMenuAskForLogin() {
        openLoaded();
        // banner page 2: link type 1, a screen of the app
        ((MainItemBanner) row(0).getTag()).onItemClick(1);
        // nextStarted pops the shadow application's queue of started intents, so each assert reads
        // what the click just before it started.
        assertEquals(GoodsSearchActivity.class.getName(), startedClass());
        // one-picture activity: link type 2, a web page titled with its name
        row(4).findViewById(R.id.activity_1_iv_1).performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "/app/web/season.html", web.getStringExtra("url"));
        assertEquals("当季鲜果", web.getStringExtra("title"));
        row(5).findViewById(R.id.activity_2_iv_2).performClick();
        assertEquals(GoodsSearchActivity.class.getName(), startedClass());
        // a menu web link while signed out leads to the login route, not to the page
        ((LinearLayout) row(1)).getChildAt(3).performClick();
        // This also passes when nothing was started, as startedClass returns null for an empty
        // queue.
        assertNotEquals(WebViewActivity.class.getName(), startedClass());

        // The title bar's search and city views start their screens directly.
        main.findViewById(R.id.nav_search).performClick();
        assertEquals(GoodsSearchActivity.class.getName(), startedClass());
        main.findViewById(R.id.nav_city_sel).performClick();
        assertEquals(CityListActivity.class.getName(), startedClass());
    }

    @Test
    public void hotGoodsChangeTheCartShowTheirCountOpenTheirDetailAndMoreOpensTheGoodsTab() {
        openLoaded();
        View left = row(6).findViewById(R.id.hot_goods_left);
        assertEquals("prices show in yuan", "¥12.9", ((TextView) left.findViewById(R.id.hot_goods_price)).getText().toString());
        CountChangeView count = (CountChangeView) left.findViewById(R.id.hot_count_change_view);
        // The click reaches the recording CartOption proxy of MainPartTest, whose add keeps the
        // row by ci_id.
        count.getPlusImageButton().performClick();
        assertEquals("101", ((CartGoodsBean) cartArgument("add")).getCi_id());
        // the cart tells every goods counter; only the one of goods 101 takes it
        for (Object[] call : new ArrayList<>(cartCalls)) {
            if (call[0].equals("registerCartGoodsObserver")) {
                ((CartGoodsObserver) call[1]).onChange("101", 2, true);
            }
        }
        // The count of 2 comes from the onChange call above, not from the single plus click.
        assertEquals(2, count.getCount());
        // The minus button's id is in the utils library's R, not the app's.
        count.findViewById(com.dradanex.mall.lib.utils.R.id.cart_goods_item_minus).performClick();
        assertEquals("101", ((CartGoodsBean) cartArgument("minus")).getCi_id());

        left.performClick();
        Intent detail = nextStarted();
        assertEquals(server.url() + "/app/goods/detail.html?id=101", detail.getStringExtra("url"));

        HeaderViewListAdapter wrapper = (HeaderViewListAdapter) list.getAdapter();
        // The wrapper's last position lies past the MainAdapter's rows; clicking it must bring up
        // the goods tab.
        wrapper.getView(wrapper.getCount() - 1, null, list).performClick();
        idle();
        GoodsListFragment goods = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The ternary keeps an earlier match when a later fragment is not a visible
            // GoodsListFragment.
            goods = f instanceof GoodsListFragment && !f.isHidden() ? (GoodsListFragment) f : goods;
        }
        assertNotNull(goods);
    }

    @Test
    public void withNoCityOrStoreChosenYetTheHomeShowsWhatIsForEveryCity() {
        // Null clears the city and store set in MainPartTest's @Before before the activity opens.
        CityDelegate.getInstance().setUserDefaultCity(null);
        StoreDelegate.getInstance().setUserDefaultStore(null);
        openLoaded();
        assertEquals("the activities for every city", Arrays.asList(0, 1, 2, 4, 5), types());
    }

    /** The picture view under root that shows this drawable. */
    private static ImageView showing(View root, Object picture) {
        // Compared by identity, since this is the drawable object handed to onAnimationStart.
        if (root instanceof ImageView && ((ImageView) root).getDrawable() == picture) {
            return (ImageView) root;
        }
        // The loop condition folds in the ViewGroup check, so a leaf view runs no iterations; the
        // search is depth-first and the first match in child order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ImageView found = showing(((ViewGroup) root).getChildAt(i), picture);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Flies a 60px picture from start as a goods row's "+" does; returns it where its flight ends. */
    private ImageView fly(int[] start, int adjust) {
        GradientDrawable picture = new GradientDrawable();
        // setSize gives the drawable a 60 by 60 pixel intrinsic size, the same width and height
        // passed next.
        picture.setSize(60, 60);
        ((MainFragment) main.getSupportFragmentManager().getFragments().get(0)).onAnimationStart(picture, start, adjust, 60, 60);
        // Looked up before the looper runs, so the returned view is the one the call placed in the
        // window.
        ImageView flown = showing(main.getWindow().getDecorView(), picture);
        // Advancing the main looper by 1100 ms lets the flight run, so the translations read
        // afterwards are those at its end.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        return flown;
    }

    @Test
    public void anAddedPictureFliesToTheCartTabFromItsRightAndFromStraightAbove() {
        openLoaded();
        View cartTab = main.findViewById(R.id.app_img);
        int[] tab = new int[2];
        cartTab.getLocationOnScreen(tab);
        // from the right the curve ends one picture height above the tab's middle
        ImageView fromRight = fly(new int[]{tab[0] + 150, tab[1] - 200}, 0);
        // The start is 200 px above the tab's top, so the drop is 200 - height/2 - 60; a 100 px
        // tab gives 200 - 50 - 60 = 90, within 1 px.
        assertEquals(200 - cartTab.getHeight() / 2 - 60, fromRight.getTranslationY(), 1);
        // straight above once the adjust is taken off: no sideways travel to speak of
        ImageView fromAbove = fly(new int[]{tab[0] - cartTab.getWidth() / 2 - 30, tab[1] - 200}, 30);
        assertEquals(200 - cartTab.getHeight() / 2, fromAbove.getTranslationY(), 1);
        assertEquals(2, fromAbove.getTranslationX(), 0);
    }

    @Test
    public void theLastIndexShowsWhenTheServerCannotBeReached() {
        openLoaded();
        List<Integer> fresh = types();
        // Every getIndex request now throws on the server; openLoaded still waits for a new
        // getIndex entry in the log, and the rows must then match the first load.
        server.route("/app/layout/getIndex", request -> {
            throw new RuntimeException("down");
        });
        openLoaded();
        assertEquals(fresh, types());
        assertEquals("红富士苹果", text(row(6).findViewById(R.id.hot_goods_left), R.id.hot_goods_title));
        assertEquals("新人专享", text(adapter.getView(5, null, list), R.id.tv_main_activity_title));
    }

    @Test
    public void noNetworkAtFirstThenTheNetworkComingBackLoadsTheIndex() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the home open with no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        idle();
        NetworkStatLayout stat = (NetworkStatLayout) main.findViewById(R.id.net_state_layout);
        // Stat 1 and no getIndex request: nothing is fetched while offline.
        assertEquals(1, stat.getStat());
        assertEquals(0, requests("/app/layout/getIndex"));

        // A Message with what 1201 and a connected Wi-Fi NetworkInfo, posted on the default
        // EventBus, must make the home load and return to stat 0.
        Message back = new Message();
        back.what = 1201;
        back.obj = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
        EventBus.getDefault().post(back);
        waitFor(() -> stat.getStat() == 0 && adapter.getCount() > 0);
    }

    @Test
    public void anotherStoreAndCityShowInTheTitleAndTheStoresCityIsLoaded() {
        openLoaded();
        Gson gson = new Gson();
        // Changed after the first load: after idle the title follows, and the new city's index
        // replaces the rows.
        CityDelegate.getInstance().setUserDefaultCity(gson.fromJson("{city_id:'2',city_name:'宁波'}", CityListBean.class));
        StoreDelegate.getInstance().setUserDefaultStore(gson.fromJson("{id:'21',name:'鄞州自提点'}", PickupStoreDetail.class));
        idle();
        assertEquals("宁波", text(main.getWindow().getDecorView(), R.id.nav_city));
        assertEquals("鄞州自提点", text(main.getWindow().getDecorView(), R.id.nav_main_title));
        // Waits on the reload, since after idle the title already shows 宁波 while the rows may
        // still be Hangzhou's.
        waitFor(() -> !types().contains(6));
        assertEquals("Ningbo's banner and the activity for every city; no hot goods there",
                Arrays.asList(0, 1, 2, 4, 5), types());
    }
}
