package com.dradanex.mall.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dradanex.lib.common.Meta;
import com.dradanex.stubs.server.MallServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: Robolectric starts the app as the manifest says (MyApplication), and
 * each test gets the server stand-in on a loopback port, which the app's network library reaches
 * through the "mall.server" property. Surefire gives each test class a JVM of its own; between the
 * tests of a class the app's process-wide state (EventBus, Meta's lists) is reset here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MallServer server;

    @Before
    public void startServer() throws Exception {
        server = MallServer.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        Meta.ACTIVITY_LIST.clear();
        Meta.COMMON_USER = null;
        Meta.isClear = false;
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps the main looper (and its clock) for the given real time, e.g. to see that nothing comes. */
    protected static void pumpFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Pumps the main looper (and its clock) until the condition holds; fails after 30 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 30 s");
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
