/*
 * Contract for one banner page view: createView builds the view, and UpdateUI then fills it with
 * the data item for a position.
 */
package com.dradanex.mall.lib.utils.widget.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * 一页的视图：createView 先创建视图，UpdateUI 再填入该页的数据。
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
