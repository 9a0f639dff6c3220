package com.dradanex.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地标记: the show-page (guide) flag, in a file of its own so that logout keeps it. 0 until a
 * flag is put.
 */
public class LocaleConfig {

	private static final String FILE_NAME = "mall_locale";
	private static final String SHOW_PAGE_FLAG_KEY = "show_page_flag";

	private static SharedPreferences sharedPreferences;

	public static void setContext(Context context) {
		sharedPreferences = SharePreferenceUtils.open(context, FILE_NAME);
	}

	public static long getShowPageFlag() {
		return SharePreferenceUtils.get(sharedPreferences, SHOW_PAGE_FLAG_KEY, 0L);
	}

	public static void putShowPageFlag(long flag) {
		SharePreferenceUtils.put(sharedPreferences, SHOW_PAGE_FLAG_KEY, flag);
	}
}
