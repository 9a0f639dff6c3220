/*
 * Runs the host's start-up jobs by launching SplashActivity and watching their effects on the test
 * server's request log, the cache directory, the stored token, Meta and EventBus. requests()
 * counts the log lines that name a path, and the tests use it to tell how often an endpoint was
 * hit. The jobs finish after setup returns, so each test polls with waitFor instead of asserting
 * at once.
 */
package com.dradanex.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Message;
import android.widget.ImageView;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.utils.SharedInfo;
import com.dradanex.mall.testing.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The host's start-up jobs, run from the launcher screen as a phone runs them. */
public class StartUpTest extends AppTest {

    private SplashActivity startSplash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private int requests(String path) {
        int n = 0;
        for (String line : server.log()) {
            // The path must have a space on both sides, so a path cannot match a longer one that
            // begins or ends with it.
            n += line.contains(" " + path + " ") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void advertIsFetchedShownAgainOnTheNextStartAndOpensItsTarget() {
        SplashActivity first = startSplash();
        // The test expects the seeded advert to be cached under this file name, and waits until
        // the file exists and the first splash has drawn it.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "start_page/start_image_1765000000");
        waitFor(() -> image.exists() && first.splashImage.getDrawable() != null);

        // The number of downloads so far is kept, so the second start can be checked for a fresh
        // download.
        int fetched = requests("/files/start_page.png");
        SplashActivity next = startSplash();
        ImageView shown = next.splashImage;
        // On the second start the cached image is shown straight away, before the advert request
        // returns.
        assertTrue("the cached advert shows at once", shown.getDrawable() instanceof BitmapDrawable);
        // The test waits for the second start's advert request, then pumps the looper for another
        // 1500 ms so that any download it set off has time to reach the log.
        waitFor(() -> requests("/app/layout/getStartPage") == 2);
        pumpFor(1500);
        assertEquals("the same advert is not downloaded again", fetched, requests("/files/start_page.png"));

        // Clicking the advert opens a web view whose url is the advert's target on the test
        // server.
        shown.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dradanex.mall.app.main.WebViewActivity", web.getComponent().getClassName());
        assertEquals(server.url() + "/app/web/activity.html", web.getStringExtra("url"));
    }

    @Test
    public void aSplashThatIsGoneNoLongerTakesNavigationMessages() {
        org.robolectric.android.controller.ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // After destroy the splash must be unregistered from EventBus, so later navigation
        // messages no longer reach a destroyed activity.
        splash.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(splash.get()));
    }

    @Test
    public void validTokenKeepsTheUserSignedIn() {
        String token = server.issueToken("1");
        SharedInfo.putUserToken(token);
        // COMMON_USER is cleared first, so the wait below proves that this start set it from the
        // stored token.
        Meta.COMMON_USER = null;
        startSplash();
        waitFor(() -> Meta.COMMON_USER != null);
        assertEquals("13800000001", Meta.COMMON_USER.getPhone());
        assertEquals(token, SharedInfo.getUserToken());
    }

    @Test
    public void expiredTokenIsCleared() {
        // The test server rejects this token, so the start must set Meta.isClear and empty the
        // stored token.
        SharedInfo.putUserToken("expired");
        startSplash();
        waitFor(() -> Meta.isClear);
        waitFor(() -> SharedInfo.getUserToken().isEmpty());
    }

    @Test
    public void deviceIsUploadedAfterSetUpAndAfterEachLogin() {
        startSplash();
        waitFor(() -> requests("/app/user-device/upload") == 1);
        // The uploaded device row carries the push registration id held in Meta.
        assertEquals(Meta.JPUSH_REGISTRATION_ID, server.table("devices").get(0).getAsJsonObject().get("device_id").getAsString());

        Message login = new Message();
        // Code 1056 is the message that sign-in posts, as CartTest.signIn does, and it must cause
        // a second upload.
        login.what = 1056;
        EventBus.getDefault().post(login);
        waitFor(() -> requests("/app/user-device/upload") == 2);
    }

    /**
     * Keeps only messages whose what is 1201, the code the test expects a connectivity broadcast
     * to post.
     */
    public static class Catcher {
        final List<Message> got = new ArrayList<>();

        @Subscribe
        public void on(Message message) {
            if (message.what == 1201) {
                got.add(message);
            }
        }
    }

    @Test
    public void connectivityChangeIsPosted() {
        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so idle() runs it before the test checks
        // for exactly one message with a non-null obj.
        idle();
        assertEquals(1, catcher.got.size());
        assertNotNull(catcher.got.get(0).obj);
    }
}
