package com.dradanex.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置: the app's key-value store (user token, countdowns, share config...). getAppConfig must
 * run first. A value is read back by the type of the default given: int, long, float, boolean or
 * String. clear() (SharedInfo.clear on logout) empties the whole file.
 */
public class SharePreferenceUtils {

	private static final String FILE_NAME = "mall_config";

	private static SharedPreferences sharedPreferences;

	public static void getAppConfig(Context context) {
		sharedPreferences = open(context, FILE_NAME);
	}

	public static void setParam(String key, Object object) {
		put(sharedPreferences, key, object);
	}

	public static <T> T getParam(String key, T defaultObject) {
		return get(sharedPreferences, key, defaultObject);
	}

	public static void remove(String key) {
		sharedPreferences.edit().remove(key).apply();
	}

	public static void clear() {
		sharedPreferences.edit().clear().apply();
	}

	static SharedPreferences open(Context context, String name) {
		return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Stores the value by its type; null removes the key.
	 */
	static void put(SharedPreferences preferences, String key, Object object) {
		SharedPreferences.Editor editor = preferences.edit();
		if (object == null) {
			editor.remove(key);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else {
			editor.putString(key, object.toString());
		}
		editor.apply();
	}

	@SuppressWarnings("unchecked")
	static <T> T get(SharedPreferences preferences, String key, T defaultObject) {
		Object result;
		if (defaultObject instanceof Integer) {
			result = preferences.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Long) {
			result = preferences.getLong(key, (Long) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			result = preferences.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			result = preferences.getFloat(key, (Float) defaultObject);
		} else {
			result = preferences.getString(key, defaultObject == null ? null : defaultObject.toString());
		}
		return (T) result;
	}
}
