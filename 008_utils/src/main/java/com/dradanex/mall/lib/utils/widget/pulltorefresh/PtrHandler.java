/*
 * Callback pair through which PtrFrameLayout asks whether a pull may start and announces that a
 * refresh has begun.
 */
package com.dradanex.mall.lib.utils.widget.pulltorefresh;

import android.view.View;

/**
 * 下拉刷新的处理者：决定能否下拉，并在刷新开始时加载数据，加载完调用 frame.refreshComplete()。
 */
public interface PtrHandler {

    /**
     * @return true 时可以下拉
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * Called right after the status becomes LOADING, either from a release past the line, a
     * pullToRefresh crossing or autoRefresh; no new pull can start until frame.refreshComplete().
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
