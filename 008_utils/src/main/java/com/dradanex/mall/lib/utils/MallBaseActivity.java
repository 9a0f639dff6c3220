/*
 * Base page that keeps a shared registry of open pages and handles an edge swipe for going back.
 * Each page adds itself to Meta.ACTIVITY_LIST in onCreate and removes itself in onDestroy, so
 * finishAll reaches whatever is still open. The swipe is read in dispatchTouchEvent, before child
 * views get the touch.
 */
package com.dradanex.mall.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.Toast;

import com.dradanex.lib.common.Meta;

import java.util.ArrayList;

/**
 * 页面基类：登记在 Meta.ACTIVITY_LIST 中（finishAll 和强制下线关闭它们）；
 * isUseGestureView() 为 true 时，从左边缘向右滑过三分之一屏宽即返回。
 */
public class MallBaseActivity extends FragmentActivity {

    /**
     * -1 means no swipe has started. Only a down touch within the leftmost twentieth of the window
     * arms one.
     */
    private float mDownX = -1;
    private float mDownY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The contains check keeps each page in the list only once.
        if (!Meta.ACTIVITY_LIST.contains(this)) {
            Meta.ACTIVITY_LIST.add(this);
        }
    }

    @Override
    protected void onDestroy() {
        Meta.ACTIVITY_LIST.remove(this);
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }

    /**
     * 关闭所有页面
     */
    public void finishAll() {
        // Iterating over a copy lets the list change while the pages are finishing.
        for (Activity activity : new ArrayList<>(Meta.ACTIVITY_LIST)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared at once, so it is empty even before each page's onDestroy runs.
        Meta.ACTIVITY_LIST.clear();
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @return true 时可从左边缘右滑返回
     */
    public boolean isUseGestureView() {
        // Subclasses return false to turn the swipe off.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isUseGestureView()) {
            int width = getWindow().getDecorView().getWidth();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // For example, with a width of 1080, the down touch must land at x under 54.
                    mDownX = ev.getX() < width / 20f ? ev.getX() : -1;
                    mDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = ev.getX() - mDownX;
                    // Example: width 1080, down at (30, 500) and up at (420, 600) gives dx 390,
                    // which is over 360 and over 2×100, so the page goes back. An up at y 750
                    // gives 2×250 = 500, which is more than 390, so the swipe is ignored.
                    if (mDownX >= 0 && dx > width / 3f && dx > 2 * Math.abs(ev.getY() - mDownY)) {
                        // Resetting means the next gesture must start from the edge again.
                        mDownX = -1;
                        onBackPressed();
                        // The up touch is consumed, so child views never receive it.
                        return true;
                    }
                    break;
            }
        }
        // Every other event, including moves, passes through unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
