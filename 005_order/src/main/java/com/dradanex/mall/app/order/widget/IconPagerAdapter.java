/*
 * Supplies a page count and an icon resource for each page index.
 */
package com.dradanex.mall.app.order.widget;

public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
