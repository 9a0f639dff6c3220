/*
 * Puts ConvenientBanner in a bare Activity with three string pages, each shown by a Holder that
 * writes the string into a TextView, and records tapped positions in taps. advance runs the main
 * looper for a set time, so each step of the turning timer is checked one at a time. The pager's
 * current item is compared modulo 3, so the checks hold whatever item the looping pager starts
 * from.
 */
package com.dradanex.mall.lib.utils.widget.convenientbanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradanex.mall.lib.utils.R;
import com.dradanex.mall.lib.utils.widget.convenientbanner.holder.CBViewHolderCreator;
import com.dradanex.mall.lib.utils.widget.convenientbanner.holder.Holder;
import com.dradanex.mall.lib.utils.widget.convenientbanner.listener.OnItemClickListener;
import com.dradanex.mall.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConvenientBannerTest extends AppTest {
    private final List<Integer> taps = new ArrayList<>();

    @Test
    public void turnsPagesInALoopAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConvenientBanner<String> banner = new ConvenientBanner<>(activity);
        // A fixed 480 by 200 size gives the pager room to lay out its pages.
        activity.setContentView(banner, new ViewGroup.LayoutParams(480, 200));
        banner.setPages(new CBViewHolderCreator<Holder<String>>() {
            @Override
            public Holder<String> createHolder() {
                return new Holder<String>() {
                    // createView keeps the TextView and UpdateUI writes into it, so UpdateUI needs
                    // createView to have run first for the same holder.
                    private TextView view;

                    @Override
                    public View createView(Context context) {
                        view = new TextView(context);
                        return view;
                    }

                    @Override
                    public void UpdateUI(Context context, int position, String data) {
                        view.setText(data);
                    }
                };
            }
        }, Arrays.asList("a", "b", "c")).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                taps.add(position);
            }
        });
        // Lets the pager lay out before its current item and children are read.
        idle();
        ViewPager pager = (ViewPager) banner.findViewById(R.id.cbLoopViewPager);
        assertEquals(0, pager.getCurrentItem() % 3);

        // With a 1000 ms interval, each advance moves one page: 0 to 1 here, then 1 to 2 to 0
        // below, which shows the wrap.
        banner.startTurning(1000);
        advance(1000);
        assertEquals(1, pager.getCurrentItem() % 3);
        // Tapping the page showing b reports 1, the data position, not the pager item.
        pageWithText(pager, "b").performClick();

        advance(1000);
        advance(1000);
        assertEquals("after the last page comes the first", 0, pager.getCurrentItem() % 3);
        pageWithText(pager, "a").performClick();
        assertEquals(Arrays.asList(1, 0), taps);

        // After stopTurning, three more intervals pass and the page stays at 0.
        banner.stopTurning();
        advance(3000);
        assertEquals(0, pager.getCurrentItem() % 3);
    }

    /**
     * Runs the main looper's clock forward by the given time, running the tasks that fall due.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Finds the pager child whose TextView shows the text, or returns null if none does. Every
     * child is cast to TextView.
     */
    private static View pageWithText(ViewPager pager, String text) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (text.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        return null;
    }
}
