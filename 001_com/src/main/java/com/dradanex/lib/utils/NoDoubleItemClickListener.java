package com.dradanex.lib.utils;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import com.dradanex.lib.common.Meta;

/**
 * 防重复点击 for list items: an item click within Meta.MIN_CLICK_DELAY_TIME of the last accepted
 * one is dropped.
 */
public abstract class NoDoubleItemClickListener implements AdapterView.OnItemClickListener {

	private long lastClickTime = -Meta.MIN_CLICK_DELAY_TIME;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		long currentTime = SystemClock.elapsedRealtime();
		if (currentTime - lastClickTime >= Meta.MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onNoDoubleItemClick(parent, view, position, id);
		}
	}

	public abstract void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id);
}
