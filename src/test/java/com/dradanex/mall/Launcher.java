/*
 * Runs the app under Robolectric as a manual tool. It starts MallServer, launches SplashActivity
 * and follows every activity the app then starts, building each one from its Intent. For each
 * screen it prints the visible texts and saves a numbered PNG into target/screens. A polling loop
 * advances the main looper, watches for started activities, new dialogs and selected log lines,
 * and stops once no new screen has appeared for a quiet period. The guide screen is left by
 * jumping its ViewPager to the last page and clicking that page.
 */
package com.dradanex.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradanex.stubs.server.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a phone would, with Robolectric as the host: the server stand-in on a loopback
 * port, the launcher activity (SplashActivity under MyApplication), then every screen the app opens
 * in turn, leaving the first-run guide as a user does (its last page tapped). Prints each screen (activity and
 * visible texts) and writes a PNG of it to target/screens.
 * Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * Relative to the working directory and emptied at each start, so numbering begins at 01.
     */
    private final File screens = new File("target/screens");
    /**
     * Counter for the two-digit prefix of picture names.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        MallServer server = MallServer.start();
        screens.mkdirs();
        for (File old : screens.listFiles()) {
            old.delete();
        }
        System.out.println("server stand-in at " + server.url());
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(current);
        Dialog shownDialog = null;
        // The loop ends when this time passes. The first screen gets 15 s, and each later new
        // screen resets the window to 8 s from then.
        long quietUntil = System.currentTimeMillis() + 15_000;
        boolean guideLeft = false;
        while (System.currentTimeMillis() < quietUntil) {
            // The guide is left once, when less than 5 s of the current window remain. Because a
            // newly opened screen gets an 8 s window, that is 3 s after the guide appeared.
            if (!guideLeft && current.getClass().getSimpleName().equals("GuideActivity")
                    && System.currentTimeMillis() > quietUntil - 5_000) {
                // A first start shows the guide until the user leaves it: swipe to its last page and tap it.
                System.out.println("guide: swipe to the last page and tap it");
                leaveGuide(current.getWindow().getDecorView());
                guideLeft = true;
                // Gives whatever the guide opens a fresh 8 s window.
                quietUntil = System.currentTimeMillis() + 8_000;
            }
            // Runs main-looper tasks due within the next 100 ms of looper time; the short real
            // sleep gives background threads time to deliver their results.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            printLog();
            // Takes one started Intent per pass, so several starts are followed one loop turn at a
            // time.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("opened " + next.getComponent().getClassName() + " " + next.getExtras());
                try {
                    // The screen is built from the Intent's class name; a class missing from the
                    // classpath is reported and the current screen stays.
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    current = Robolectric.buildActivity(type, next).setup().get();
                    show(current);
                } catch (ClassNotFoundException e) {
                    System.out.println("  (no such screen in this build)");
                }
                quietUntil = System.currentTimeMillis() + 8_000;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Each dialog is reported once; the latest dialog is compared by identity with the
            // last one reported.
            if (dialog != null && dialog.isShowing() && dialog != shownDialog) {
                shownDialog = dialog;
                System.out.println("dialog over " + current.getClass().getSimpleName());
                report(dialog.getWindow().getDecorView(), "dialog");
            }
        }
        System.out.println("(no new screen for 8 s) last screen:");
        show(current);
        server.stop();
    }

    /**
     * Searches the tree depth-first for a ViewPager, moves it to its last page without animation
     * and idles the looper so that page is attached. It then clicks the first page child that has
     * a click listener and returns performClick's result. If no page child has a click listener,
     * the search continues into the pager's own children and beyond.
     */
    private static boolean leaveGuide(View view) {
        if (view instanceof android.support.v4.view.ViewPager) {
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view;
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) {
                    return pager.getChildAt(i).performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (leaveGuide(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private int logged;

    /** The start-up's own log lines and the router's. */
    private void printLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // logged keeps its value between calls, so each log line is printed once even though
        // ShadowLog returns the whole log every time.
        for (; logged < logs.size(); logged++) {
            ShadowLog.LogItem item = logs.get(logged);
            // Only lines tagged mx_init_tag or Small are printed.
            if (item.tag.equals("mx_init_tag") || item.tag.equals("Small")) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
    }

    private void show(Activity activity) throws Exception {
        // Lets 500 ms of looper time pass so the new screen has laid out and run its posted work
        // before it is captured.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        System.out.println("screen " + activity.getClass().getName());
        report(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    private void report(View root, String name) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("  texts: " + texts);
        // A view that has not been laid out has size 0, and a 480 by 800 canvas is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The counter is incremented before use, giving names such as 03-GuideActivity.png.
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("  picture: " + file.getPath());
    }

    private static void collect(View view, List<String> texts) {
        // Invisible or gone views are skipped together with all their children, so hidden subtrees
        // contribute no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
