package com.dradanex.mall.app.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradanex.lib.user.UserBean;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.mall.app.user.UserMgr;
import com.dradanex.mall.lib.utils.base.delegate.CartDelegate;
import com.dradanex.mall.lib.utils.base.delegate.CityDelegate;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.inter.CartOption;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;
import com.dradanex.mall.testing.AppTest;
import com.google.gson.Gson;

import net.wequick.small.Small;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main part's screens, with the start-up's outcome in place (Hangzhou and its store 11 kept
 * as the user's choice) and a cart that records what reaches it through CartDelegate and keeps
 * the rows added to it.
 */
public abstract class MainPartTest extends AppTest {
    /** Calls that reached the cart: method name and first argument. */
    protected final List<Object[]> cartCalls = new ArrayList<>();
    /** Rows added to that cart, by ci_id. */
    protected final Map<String, CartGoodsBean> cartRows = new HashMap<>();

    @Before
    public void chooseStoreAndCart() {
        // as MainApplication does when the part starts
        DatabaseMgr.getInstance().init(RuntimeEnvironment.getApplication());
        Gson gson = new Gson();
        CityDelegate.getInstance(RuntimeEnvironment.getApplication())
                .setUserDefaultCity(gson.fromJson("{city_id:'1',city_name:'杭州'}", CityListBean.class));
        StoreDelegate.getInstance(RuntimeEnvironment.getApplication())
                .setUserDefaultStore(gson.fromJson("{id:'11',name:'西湖自提点'}", PickupStoreDetail.class));
        UserDelegate.getInstance().setUserOption(null);
        fakeCart();
    }

    /** The parts' Applications, started as the app's set-up does; then the recording cart again. */
    protected void startParts() {
        Small.setUp(RuntimeEnvironment.getApplication(), null);
        fakeCart();
    }

    protected void fakeCart() {
        CartDelegate.getInstance().setCartOption((CartOption) Proxy.newProxyInstance(CartOption.class.getClassLoader(),
                new Class<?>[]{CartOption.class}, (proxy, method, args) -> {
                    cartCalls.add(new Object[]{method.getName(), args == null ? null : args[0]});
                    if (method.getName().equals("add")) {
                        cartRows.put(((CartGoodsBean) args[0]).getCi_id(), (CartGoodsBean) args[0]);
                    }
                    if (method.getName().equals("getCartGoodsById")) {
                        return cartRows.get(args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
    }

    /** Signs user "1" in as the login part ends it: the user part keeps the user, and the token. */
    protected String signIn() {
        String token = server.issueToken("1");
        UserMgr.getInstance().init(RuntimeEnvironment.getApplication());
        UserDelegate.getInstance().putToken(token);
        UserDelegate.getInstance().updateUser(new Gson().fromJson("{id:1,phone:'13800000001'}", UserBean.class));
        return token;
    }

    /** The first argument of the last cart call of that name. */
    protected Object cartArgument(String name) {
        for (int i = cartCalls.size() - 1; i >= 0; i--) {
            if (cartCalls.get(i)[0].equals(name)) {
                return cartCalls.get(i)[1];
            }
        }
        return null;
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String startedClass() {
        Intent intent = nextStarted();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The visible view under root that shows exactly this text. */
    protected static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    protected int requests(String path) {
        int n = 0;
        for (String line : server.log()) {
            n += line.contains(" " + path + " ") ? 1 : 0;
        }
        return n;
    }
}
