/*
 * Opens WebViewActivity through Robolectric with a url and a title extra and checks what the page
 * gets: the loaded URL, the title text, the cookies for the server's own pages, and the JavaScript
 * interfaces "APP" and "web". Tests that register this object on the default EventBus collect
 * every posted Message's what in posted, so they can check what a bridge call posts. The bridge
 * test calls JSForAndroidApp methods directly. It reads results from MainPartTest's recording
 * cart, the started intents, dialogs and toasts, and the WebView's last loaded URL, where answers
 * to the page appear as javascript: URLs.
 */
package com.dradanex.mall.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradanex.mall.app.main.webinterface.JSForAndroidApp;
import com.dradanex.mall.app.main.webinterface.JSForAndroidWeb;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.widget.ShareDialog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The in-app web page (WebViewActivity) and the bridges its pages call ("APP", "web"). */
public class WebViewActivityTest extends MainPartTest {
    /**
     * Filled only after a test registers this object with EventBus; otherwise it stays empty.
     */
    private final List<Integer> posted = new ArrayList<>();

    /**
     * EventBus delivers every posted Message here, on the posting thread by default.
     */
    @Subscribe
    public void on(Message message) {
        posted.add(message.what);
    }

    /**
     * Each call builds and sets up a new activity; the title extra is always 鲜果节.
     */
    private ActivityController<WebViewActivity> open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "鲜果节");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    }

    private static String loaded(Activity activity) {
        // The shadow records javascript: loads as well as pages, so this also shows the activity's
        // latest answer to the page.
        return shadowOf((WebView) activity.findViewById(R.id.content_web)).getLastLoadedUrl();
    }

    @Test
    public void pageOpensWithItsTitleCookiesAndBridgesAndItsEndIsPosted() {
        // signIn returns the token, so the mToken cookie can be checked.
        String token = signIn();
        EventBus.getDefault().register(this);
        String url = server.url() + "/app/web/fruit.html";
        WebViewActivity web = open(url).get();
        WebView view = (WebView) web.findViewById(R.id.content_web);
        assertEquals(url, loaded(web));
        assertTrue(withText(web, "鲜果节") instanceof TextView);
        String cookies = CookieManager.getInstance().getCookie(url);
        // Each cookie must appear as a name=value pair; city 1 and store 11 come from
        // MainPartTest's @Before.
        for (String cookie : new String[]{"mToken=" + token, "city_id=1", "pickup_store_id=11", "app_system=2", "app_version=1.2.0"}) {
            assertTrue(cookies, cookies.contains(cookie));
        }
        assertTrue(shadowOf(view).getJavascriptInterface("APP") instanceof JSForAndroidApp);
        ((JSForAndroidWeb) shadowOf(view).getJavascriptInterface("web")).finish();
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertTrue(posted.contains(1034));
    }

    @Test
    public void anotherSitesPageGetsNeitherOurCookiesNorTheBridgesAndALinkOutTakesNoCookies() {
        String token = signIn();
        // A page on a host other than the server's gets no cookies and no APP bridge.
        String other = "http://pages.other.example/fruit.html";
        WebViewActivity foreign = open(other).get();
        assertEquals(other, loaded(foreign));
        assertNull(CookieManager.getInstance().getCookie(other));
        assertNull(shadowOf((WebView) foreign.findViewById(R.id.content_web)).getJavascriptInterface("APP"));

        WebViewActivity own = open(server.url() + "/app/web/fruit.html").get();
        WebView view = (WebView) own.findViewById(R.id.content_web);
        String next = "http://pages.other.example/next.html";
        // A link out from an own page is loaded through the WebViewClient; any cookies for that
        // URL must not carry the token.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next);
        assertEquals(next, loaded(own));
        String cookies = CookieManager.getInstance().getCookie(next);
        assertTrue(cookies, cookies == null || !cookies.contains(token));
    }

    @Test
    public void bridgeCallsReachTheirScreensAndDelegatesAndAnswerThePage() {
        // fakeCart runs again after Small's set-up, so the recording cart is the one in place.
        startParts();
        EventBus.getDefault().register(this);
        WebViewActivity web = open(server.url() + "/app/web/fruit.html").get();
        JSForAndroidApp app = (JSForAndroidApp) shadowOf((WebView) web.findViewById(R.id.content_web)).getJavascriptInterface("APP");

        // Each cart call is answered by loading an APP callback javascript URL, checked by its
        // prefix.
        app.addCart("{\"id\":\"101\",\"name\":\"红富士苹果\",\"price\":1290}");
        idle();
        assertEquals("101", ((CartGoodsBean) cartArgument("add")).getCi_id());
        assertTrue(loaded(web).startsWith("javascript:APP.addCartCallback({"));
        app.removeCart("{\"id\":\"101\"}");
        idle();
        assertEquals("101", ((CartGoodsBean) cartArgument("minus")).getCi_id());
        assertTrue(loaded(web).startsWith("javascript:APP.removeCartCallback({"));
        // a page's malformed or empty goods reach no cart row
        int cartCallsBefore = cartCalls.size();
        app.removeCart("{\"id\":");
        app.removeCart("");
        app.addCart(null);
        // A goods object without a url and plain text must start no screen, checked by nextStarted
        // being null.
        app.jumpToGoodDetail("{\"name\":\"赣南脐橙\"}");
        app.jumpToGoodDetail("赣南脐橙");
        idle();
        assertEquals(cartCallsBefore, cartCalls.size());
        assertNull(nextStarted());

        // jumpToGoodsList starts MainActivity and posts a Message whose what is 1100.
        app.jumpToGoodsList();
        idle();
        assertEquals(MainActivity.class.getName(), startedClass());
        assertTrue(posted.contains(1100));
        app.jumpToOrderDetail("SN17640000012");
        Intent detail = nextStarted();
        assertEquals("com.dradanex.mall.app.order.OrderDetailActivity", detail.getComponent().getClassName());
        assertEquals("SN17640000012", detail.getStringExtra("sn_id"));
        app.jumpToLogin();
        assertEquals("com.dradanex.mall.app.login.LoginActivity", startedClass());
        app.jumpToCouponPage();
        assertEquals("com.dradanex.mall.app.user.CouponLookActivity", startedClass());
        app.jumpToPickupStore();
        assertEquals("com.dradanex.mall.app.order.PickupStoreListActivity", startedClass());
        // The order row found on the server by serial number is passed as its string form.
        app.invokePay(server.find("orders", "serial_number", "SN17650000011").toString());
        assertEquals("com.dradanex.mall.app.pay.PayMethodActivity", startedClass());
        app.jumpToGoodDetail("{\"url\":\"/app/goods/detail.html?id=102\",\"name\":\"赣南脐橙\"}");
        assertEquals("/app/goods/detail.html?id=102", nextStarted().getStringExtra("url"));

        // A share with title, desc, link and imgUrl opens a ShareDialog; with only a title the
        // toast 缺少有效字段 appears.
        app.invokeShare("{\"title\":\"鲜果节\",\"desc\":\"满99减20\",\"link\":\"http://m.example/f\",\"imgUrl\":\"\"}");
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        app.invokeShare("{\"title\":\"鲜果节\"}");
        waitFor(() -> "缺少有效字段".equals(ShadowToast.getTextOfLatestToast()));

        // Changing the store sends the page pickStoreCallback with the new store 12 and the
        // unchanged city 1.
        StoreDelegate.getInstance().setUserDefaultStore(new Gson().fromJson("{id:'12',name:'滨江自提点'}", PickupStoreDetail.class));
        idle();
        assertEquals("javascript:APP.pickStoreCallback({\"pickup_store_id\":\"12\",\"city_id\":\"1\"})", loaded(web));
        app.finish();
        assertTrue(web.isFinishing());
    }
}
