/*
 * Starts the splash screen and polls started activities until a GuideActivity intent appears, then
 * builds the guide from that intent. It moves the pager to its fourth and last page and clicks
 * that page. The test registers on the event bus only after the guide is found, so whats holds
 * only messages posted from then on; what 1000 must appear only after the click, and the guide
 * must be finishing.
 */
package com.dradanex.mall.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dradanex.mall.SplashActivity;
import com.dradanex.mall.testing.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The first start: the user part's Application (started through the plug-in set-up) shows the
 * guide, and leaving the guide lets the start-up go on.
 */
public class GuideTest extends AppTest {
    private final List<Integer> whats = new ArrayList<>();
    private Intent guide;

    @Subscribe
    public void onMessage(Message message) {
        whats.add(message.what);
    }

    @Test
    public void theFirstStartShowsTheGuideAndLeavingItGoesOn() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> {
            // Each call to getNextStartedActivity removes the intent it returns, so screens
            // started before the guide are passed over and dropped.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && GuideActivity.class.getName().equals(next.getComponent().getClassName())) {
                guide = next;
            }
            return guide != null;
        });
        EventBus.getDefault().register(this);
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vg_guide);
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(3, false);
        idle();
        View last = null;
        // The pager also keeps neighbouring pages as children; the loop keeps the last child with
        // a click listener, which the test takes to be the last page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                last = pager.getChildAt(i);
            }
        }
        assertFalse(whats.contains(1000));
        last.performClick();
        waitFor(() -> whats.contains(1000));
        assertTrue(activity.isFinishing());
    }
}
