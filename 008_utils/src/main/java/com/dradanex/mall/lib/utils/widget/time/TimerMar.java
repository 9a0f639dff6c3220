/*
 * Countdown driven by a Handler on the main looper. startCountDown fixes an end time on the uptime
 * clock and posts mTick. mTick reports the remaining time and posts itself again until the end
 * time is reached, then calls endTimerCallback once. stopTimer removes a pending tick without
 * calling either callback.
 */
package com.dradanex.mall.lib.utils.widget.time;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.dradanex.mall.lib.utils.widget.time.callback.TimerCallback;

/**
 * 倒计时：在主线程上每隔 interval 毫秒报一次剩余时间，到 total 毫秒结束时回调 endTimerCallback。
 * 剩余时间按小时、分钟、秒分别报出整数（例如剩 42 秒时为 0, 0, 42；剩 90 秒时为 0, 1, 90）。
 */
public class TimerMar {

    private final Handler mHandler;
    private final long mInterval;
    private final long mTotal;
    private long mEndTime;
    private TimerCallback mCallback;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mEndTime - SystemClock.uptimeMillis();
            if (left <= 0) {
                mCallback.endTimerCallback();
                return;
            }
            long seconds = left / 1000;
            // Hours, total minutes and total seconds are each taken from the whole seconds left,
            // not split like a clock; 3725 s left gives 1, 62, 3725.
            mCallback.refTimeCallback(seconds / 3600, seconds / 60, seconds);
            // Waiting at most the time left makes the final tick land on the end time instead of
            // up to one interval later.
            mHandler.postDelayed(this, Math.min(mInterval, left));
        }
    };

    public TimerMar(Context context, long interval, long total) {
        // The context only supplies the main looper.
        mHandler = new Handler(context.getMainLooper());
        mInterval = interval;
        mTotal = total;
    }

    /**
     * @param delay    开始前等待的毫秒数
     * @param callback 每次刷新与结束的回调
     */
    public void startCountDown(int delay, TimerCallback callback) {
        stopTimer();
        mCallback = callback;
        // The total is counted from the end of the delay; uptimeMillis does not advance while the
        // device is in deep sleep.
        mEndTime = SystemClock.uptimeMillis() + delay + mTotal;
        mHandler.postDelayed(mTick, delay);
    }

    public void stopTimer() {
        mHandler.removeCallbacks(mTick);
    }
}
