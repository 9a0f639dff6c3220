package com.dradanex.lib.utils;

import android.os.SystemClock;
import android.view.View;

import com.dradanex.lib.common.Meta;

/**
 * 防重复点击: a click within Meta.MIN_CLICK_DELAY_TIME of the last accepted one is dropped.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

	private long lastClickTime = -Meta.MIN_CLICK_DELAY_TIME;

	@Override
	public void onClick(View v) {
		long currentTime = SystemClock.elapsedRealtime();
		if (currentTime - lastClickTime >= Meta.MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onNoDoubleClick(v);
		}
	}

	public abstract void onNoDoubleClick(View v);
}
