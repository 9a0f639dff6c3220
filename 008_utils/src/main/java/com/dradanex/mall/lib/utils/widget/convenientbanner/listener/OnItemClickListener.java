/*
 * Callback that reports which banner page was tapped, by its position in the data.
 */
package com.dradanex.mall.lib.utils.widget.convenientbanner.listener;

/**
 * 点击了第 position 页（数据中的位置）
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
