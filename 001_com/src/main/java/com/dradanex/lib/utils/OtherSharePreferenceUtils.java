package com.dradanex.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store in a file of its own (plugin_code...), so SharedInfo.clear() on logout leaves
 * it. Same rules as SharePreferenceUtils.
 */
public class OtherSharePreferenceUtils {

	private static final String FILE_NAME = "mall_other_config";

	private static SharedPreferences sharedPreferences;

	public static void getAppConfig(Context context) {
		sharedPreferences = SharePreferenceUtils.open(context, FILE_NAME);
	}

	public static void setParam(String key, Object object) {
		SharePreferenceUtils.put(sharedPreferences, key, object);
	}

	public static <T> T getParam(String key, T defaultObject) {
		return SharePreferenceUtils.get(sharedPreferences, key, defaultObject);
	}
}
