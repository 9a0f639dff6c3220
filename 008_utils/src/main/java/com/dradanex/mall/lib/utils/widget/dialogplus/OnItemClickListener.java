/*
 * Callback that receives the dialog, the tapped adapter item, its row view and its position.
 */
package com.dradanex.mall.lib.utils.widget.dialogplus;

import android.view.View;

/**
 * 点击了对话框列表中的一项：item 为适配器中该位置的数据
 */
public interface OnItemClickListener {
    void onItemClick(DialogPlus dialog, Object item, View view, int position);
}
