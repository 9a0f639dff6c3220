/*
 * Wraps a plain View in PtrClassicFrameLayout, feeds it touch events and moves the main looper's
 * clock. The view's upward scroll is set by contentAtTop. pull sends a down, four even moves and
 * an up. The tests check refreshes (counted by the handler), the layout's status, and how far the
 * content is pushed down, measured against the header's height.
 */
package com.dradanex.mall.lib.utils.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dradanex.mall.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

public class PtrFrameLayoutTest extends AppTest {
    private PtrClassicFrameLayout ptr;
    private View content;
    /**
     * canScrollVertically reports upward scroll only when this is false. The second test sets it
     * false to pull on scrolled content.
     */
    private boolean contentAtTop = true;
    private int refreshes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ptr = new PtrClassicFrameLayout(activity);
        content = new View(activity) {
            @Override
            public boolean canScrollVertically(int direction) {
                return direction < 0 && !contentAtTop;
            }
        };
        ptr.addView(content);
        // Called by hand because the layout is built in code, not inflated. The tests then read
        // getChildAt(0) as the header.
        ptr.onFinishInflate();
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshes++;
            }
        });
        activity.setContentView(ptr);
        // Lets layout run so the header has its height before a test reads it.
        idle();
    }

    private void pull(float distance) {
        // All events share the down time t. The moves come 10 ms apart, a quarter of the distance
        // each, so distance 300 gives y 85, 160, 235 and 310, with the up at 310.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int i = 1; i <= 4; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 10 + distance * i / 4, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void pullPastTheLineRefreshesUntilComplete() {
        int header = ptr.getChildAt(0).getHeight();
        // A pull of three header heights starts a refresh. After 500 ms the layout is loading,
        // with the content one header height down.
        pull(header * 3);
        advance(500);
        assertEquals(1, refreshes);
        assertEquals(PtrFrameLayout.PTR_STATUS_LOADING, ptr.getStatus());
        assertEquals("the header stays open while loading", header, content.getTop());

        // refreshComplete followed by 1500 ms brings back the initial status with the content at
        // 0.
        ptr.refreshComplete();
        advance(1500);
        assertEquals(PtrFrameLayout.PTR_STATUS_INIT, ptr.getStatus());
        assertEquals(0, content.getTop());
    }

    @Test
    public void shortPullOrScrolledContentDoesNotRefresh() {
        int header = ptr.getChildAt(0).getHeight();
        // A pull of one header height starts no refresh, and the content springs back to 0.
        pull(header);
        advance(500);
        assertEquals(0, refreshes);
        assertEquals(0, content.getTop());
        assertEquals(PtrFrameLayout.PTR_STATUS_INIT, ptr.getStatus());

        // With contentAtTop false, even a three-header pull starts no refresh.
        contentAtTop = false;
        pull(header * 3);
        advance(500);
        assertEquals(0, refreshes);
    }

    @Test
    public void autoRefreshCallsTheHandler() {
        // autoRefresh calls the handler without the clock being moved. A second call, after the
        // first refresh completed and 1500 ms passed, calls it again.
        ptr.autoRefresh(true);
        assertEquals(1, refreshes);
        ptr.refreshComplete();
        advance(1500);
        ptr.autoRefresh(false);
        assertEquals("a second refresh after the first completed", 2, refreshes);
    }
}
