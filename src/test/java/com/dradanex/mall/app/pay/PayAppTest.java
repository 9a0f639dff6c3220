/*
 * Sets up each pay test as a signed-in session and gives the tests helpers that drive the app and
 * read back what it did. startApp runs Small.setUp first, then stores a token the server issued
 * for user "1". It installs a UserOption whose request hook stamps that token and user id on every
 * outgoing request, and it makes city 1 and store 11 the defaults. Helpers fill the cart through
 * CartDelegate and read it back from the cart DAO, add or find rows in the server's tables, and
 * read the confirmation's amount rows. Others post EventBus messages, count logged requests by
 * path, and wait for started activities or toasts.
 */
package com.dradanex.mall.app.pay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanex.lib.network.internal.Request;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.user.UserOption;
import com.dradanex.lib.utils.SharedInfo;
import com.dradanex.mall.lib.utils.base.delegate.CartDelegate;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.GoodsBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;
import com.dradanex.mall.testing.AppTest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.wequick.small.Small;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pay screens as the app reaches them: the bundles started by the plug-in set-up (the pay
 * bundle's PayApplication registers the pay option, the cart's CartMgr the cart, the user part's
 * CouponCheckMgr the coupons), user 1 signed in with a server token, city 1 and a default store
 * chosen, and goods put in the cart as the goods lists put them.
 */
public abstract class PayAppTest extends AppTest {
    /**
     * Decodes the server's JSON rows into the app's beans, so the defaults and cart lines are
     * built from the same data the server answers with.
     */
    protected final Gson gson = new Gson();

    @Before
    public void startApp() {
        // Runs before anything else in the set-up, so the delegates used below find what the
        // bundles registered during plug-in start-up.
        Small.setUp(RuntimeEnvironment.getApplication(), null);

        // The token comes from the server itself, so check-access and every later request accept
        // it.
        String token = server.issueToken("1");
        SharedInfo.putUserToken(token);
        // UserOption is implemented by a dynamic proxy that dispatches on the method name alone;
        // the argument types are not checked.
        UserDelegate.getInstance().setUserOption((UserOption) Proxy.newProxyInstance(UserOption.class.getClassLoader(),
                new Class<?>[]{UserOption.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        // Adds the token and user id to the request's own params map and hands
                        // back the same request, so every call the app makes is sent as user 1.
                        case "request":
                            ((Request) args[0]).getParams().put("token", token);
                            ((Request) args[0]).getParams().put("user_id", "1");
                            return args[0];
                        // Replies pass through unchanged.
                        case "response":
                            return args[0];
                        case "getUserId":
                            return "1";
                        // Any other UserOption method returns null.
                        default:
                            return null;
                    }
                }));
        // City 1's row is looked up in the server's "cities" table and decoded as the app would
        // store it.
        CityDelegate.getInstance(RuntimeEnvironment.getApplication()).setUserDefaultCity(
                gson.fromJson(server.find("cities", "city_id", "1"), CityListBean.class));
        // Store 11 is the default for every test; useStore switches it by id from the "stores"
        // table.
        useStore("11");
    }

    protected void useStore(String id) {
        StoreDelegate.getInstance(RuntimeEnvironment.getApplication()).setUserDefaultStore(
                gson.fromJson(server.find("stores", "id", id), PickupStoreDetail.class));
    }

    /** Puts units of the goods in the cart, as a goods list's plus does; the row may be unchecked. */
    protected CartGoodsBean line(String goodsId, int num, boolean checked) {
        // The goods row goes through withUrls before decoding, and then has its price converted as
        // the comment below says.
        GoodsBean goods = gson.fromJson(server.withUrls(server.find("goods", "id", goodsId)), GoodsBean.class);
        goods.setPrice(goods.getPrice() / 100); // the goods lists get prices in yuan
        // Adds one unit per CartDelegate.add call rather than setting a count, so the cart's own
        // merging runs as it would for repeated taps.
        for (int i = 0; i < num; i++) {
            CartDelegate.getInstance().add(goods);
        }
        // Reads back the row the delegate wrote, looked up by goods id.
        CartGoodsBean row = DatabaseMgr.getInstance().getCartDao().queryByGoodsId(goodsId);
        // Unchecking is written straight to the DAO. Only checked rows are what
        // getCartGoodsListChecked returns to the order code.
        if (!checked) {
            row.setIsChecked(false);
            DatabaseMgr.getInstance().getCartDao().update(row);
        }
        return row;
    }

    protected static List<String> cartGoodsIds() {
        List<String> ids = new ArrayList<>();
        for (CartGoodsBean row : DatabaseMgr.getInstance().getCartDao().loadAll()) {
            // Each row becomes "<ci_id>x<ci_num>"; one unit of goods 101 left in the cart shows as
            // "101x1".
            ids.add(row.getCi_id() + "x" + row.getCi_num());
        }
        return ids;
    }

    protected JsonObject row(String table, String json) {
        // Appends the parsed row to the server table and returns that same object, so a test can
        // still change the stored row after adding it.
        JsonObject row = JsonParser.parseString(json).getAsJsonObject();
        server.table(table).add(row);
        return row;
    }

    protected OrderConfirmActivity openConfirm() {
        // An empty intent is enough; setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(OrderConfirmActivity.class, new Intent()).setup().get();
    }

    /** The amount rows of the confirmation, name to amount. */
    protected static Map<String, String> amounts(OrderConfirmActivity activity) {
        // Keeps the rows in on-screen order; if two rows share a name, the later amount replaces
        // the earlier one.
        Map<String, String> rows = new LinkedHashMap<>();
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.pay_confirm_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View row = layout.getChildAt(i);
            rows.put(text(row, R.id.order_confirm_calculate_name), text(row, R.id.order_confirm_calculate_price));
        }
        return rows;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void post(int what, Object obj) {
        // Wraps what and obj in a Message, posts it on the default bus, and then idles so
        // main-thread subscribers have run before the test reads anything.
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        EventBus.getDefault().post(message);
        idle();
    }

    protected int requests(String path) {
        int n = 0;
        for (String line : server.log()) {
            // The path must be set off by spaces in the log line, so "/app/order/addOrder" is not
            // counted for a longer path that starts with it.
            n += line.contains(" " + path + " ") ? 1 : 0;
        }
        return n;
    }

    protected static Intent nextStarted() {
        // Pops from the application's queue of started activities; each call consumes one intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started activity of the class and gives its intent. */
    protected static Intent waitForStarted(Class<?> activity) {
        return waitForStarted(activity.getName());
    }

    protected static Intent waitForStarted(String activity) {
        // A one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains started intents until one matches the class name; intents skipped before the
            // match are lost. The loop stops at a match, so later starts stay queued for the next
            // call.
            for (Intent next = nextStarted(); next != null && found[0] == null; next = nextStarted()) {
                if (next.getComponent().getClassName().equals(activity)) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Lets replies already on their way arrive. */
    protected static void settle() {
        // Pumps for 500 ms, enough for replies already sent to be delivered, with no condition to
        // wait on.
        pumpFor(500);
    }

    protected static void waitForToast(String text) {
        // Only the latest toast counts, so an earlier toast with the same text is missed once a
        // later one has replaced it.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }
}
