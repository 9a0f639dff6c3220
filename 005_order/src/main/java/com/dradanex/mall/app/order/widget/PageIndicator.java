/*
 * Defines a view that follows a ViewPager's page. It binds to a pager, optionally at a start
 * position. It receives the pager's page-change callbacks and forwards them to a listener set
 * separately. notifyDataSetChanged refreshes it after the page list changes.
 */
package com.dradanex.mall.app.order.widget;

import android.support.v4.view.ViewPager;

/**
 * Because it extends OnPageChangeListener, implementations receive scroll and selection callbacks
 * directly.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();
}
