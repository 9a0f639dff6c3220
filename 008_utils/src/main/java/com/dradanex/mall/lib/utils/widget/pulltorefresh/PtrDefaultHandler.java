/*
 * Base PtrHandler that allows a pull only while the content view is scrolled to its top;
 * subclasses supply onRefreshBegin.
 */
package com.dradanex.mall.lib.utils.widget.pulltorefresh;

import android.view.View;

/**
 * 内容已滚到顶部时才可下拉；子类只需实现 onRefreshBegin。
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // canScrollVertically(-1) is false when the content cannot scroll further up, which is the
        // only case that returns true.
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
