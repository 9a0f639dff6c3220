package com.dradanex.mall.app.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.widget.EditText;

import com.dradanex.mall.testing.AppTest;

import net.wequick.small.Small;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Login screens as the app joins them: the bundles started by Small.setUp (LoginApplication and
 * the others), screens opened by route or by the Intent the app started, the server stand-in's log
 * as the SMS gateway.
 */
public abstract class LoginAppTest extends AppTest {
    /** The app's 1056 (signed in) messages. */
    protected final List<Object> signedIn = new ArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Subscribe
    public void onMessage(Message message) {
        if (message.what == 1056) {
            signedIn.add(message.obj);
        }
    }

    @Before
    public void setUpBundles() {
        Small.setUp(RuntimeEnvironment.getApplication(), null);
        EventBus.getDefault().register(this);
    }

    /** The next Activity the app started, created and shown. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + ", started: " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Destroys the screens that finished, as the system does once they are gone. */
    protected void closeFinished() {
        for (ActivityController<?> screen : screens) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    protected <T extends Activity> T open(String route, Class<T> type) {
        Small.openUri(route, RuntimeEnvironment.getApplication());
        return next(type);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The code the server last sent to the phone (its log stands for the SMS/voice gateway). */
    protected String codeFor(String phone) {
        final String marker = " code for " + phone + ": ";
        final String[] code = new String[1];
        waitFor(() -> {
            for (String line : server.log()) {
                if (line.contains(marker)) {
                    code[0] = line.substring(line.indexOf(marker) + marker.length());
                }
            }
            return code[0] != null;
        });
        return code[0];
    }
}
