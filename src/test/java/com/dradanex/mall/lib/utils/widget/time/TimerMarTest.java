/*
 * Drives TimerMar's countdown on Robolectric's main looper by moving its clock forward instead of
 * waiting. Each callback is recorded in one list, as "h:m:s" text or "end", and the assertions
 * compare that list in order. One test lets a 3000 ms countdown with a 1000 ms step run out, and
 * the other stops it midway.
 */
package com.dradanex.mall.lib.utils.widget.time;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dradanex.mall.lib.utils.widget.time.callback.TimerCallback;
import com.dradanex.mall.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class TimerMarTest extends AppTest {
    private final List<String> calls = new ArrayList<>();

    private final TimerCallback callback = new TimerCallback() {
        @Override
        public void refTimeCallback(long hour, long minute, long second) {
            calls.add(hour + ":" + minute + ":" + second);
        }

        @Override
        public void endTimerCallback() {
            calls.add("end");
        }
    };

    /**
     * Moves the main looper's clock forward by ms and runs every message that falls due in that
     * span, so no real time passes.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void countsDownEachSecondToTheEnd() {
        TimerMar timer = new TimerMar(RuntimeEnvironment.getApplication(), 1000, 3000);
        timer.startCountDown(0, callback);
        advance(10_000);
        assertEquals(List.of("0:0:3", "0:0:2", "0:0:1", "end"), calls);
    }

    @Test
    public void stoppedTimerNeverEnds() {
        TimerMar timer = new TimerMar(RuntimeEnvironment.getApplication(), 1000, 3000);
        timer.startCountDown(0, callback);
        advance(1500);
        timer.stopTimer();
        advance(10_000);
        // By 1500 ms only the ticks at 0 and 1000 ms have run, and stopTimer must drop the
        // remaining ticks and the end call.
        assertEquals(List.of("0:0:3", "0:0:2"), calls);
    }
}
