package com.dradanex.mall.app.user;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dradanex.lib.user.UserBean;
import com.dradanex.lib.user.UserDelegate;
import com.dradanex.lib.utils.SharedInfo;
import com.dradanex.mall.lib.utils.base.delegate.StoreDelegate;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;
import com.dradanex.mall.testing.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The user part started as the plug-in set-up starts it (its Application created and attached to
 * the host), with the messages on the bus recorded, and helpers to sign in and choose a store.
 */
public abstract class UserTest extends AppTest {
    protected Application app;
    protected String token;
    protected final List<Message> messages = new ArrayList<>();

    @Subscribe
    public void onMessage(Message message) {
        messages.add(message);
    }

    @Before
    public void startUserPart() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UserApplication user = new UserApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", android.content.Context.class);
        attach.setAccessible(true);
        attach.invoke(user, app.getBaseContext());
        user.onCreate();
        EventBus.getDefault().register(this);
    }

    /** Signs in as user 1 (a token from the server, the user kept on the phone), store 11 chosen. */
    protected void signIn() {
        token = server.issueToken("1");
        SharedInfo.putUserToken(token);
        JsonObject row = server.find("users", "id", "1").deepCopy();
        row.remove("password");
        UserDelegate.getInstance().updateUser(new Gson().fromJson(row, UserBean.class));
        chooseStore("11");
    }

    protected void chooseStore(String id) {
        StoreDelegate.getInstance(app).setUserDefaultStore(new Gson().fromJson("{\"id\":\"" + id + "\"}", PickupStoreDetail.class));
    }

    /** The fragment of a route, shown in a plain activity. */
    protected <T extends Fragment> T show(String route) {
        T fragment = net.wequick.small.Small.createObject("fragment-v4", route, app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The next screen the app started (its class name), or null. */
    protected Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Whether a route was asked of the plug-in framework (whether or not a screen serves it). */
    protected static boolean opened(String route) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Small")) {
            if (item.msg.startsWith("open " + route)) {
                return true;
            }
        }
        return false;
    }

    protected boolean posted(int what) {
        for (Message message : messages) {
            if (message.what == what) {
                return true;
            }
        }
        return false;
    }

    /** A request straight to the server stand-in, as the app's network library does not send it. */
    protected String call(String pathAndQuery) throws java.io.IOException {
        java.net.URLConnection connection = new java.net.URL(server.url() + pathAndQuery).openConnection();
        return new String(connection.getInputStream().readAllBytes(), "UTF-8");
    }

    protected int requests(String path) {
        int n = 0;
        for (String line : server.log()) {
            n += line.contains(" " + path + " ") ? 1 : 0;
        }
        return n;
    }
}
