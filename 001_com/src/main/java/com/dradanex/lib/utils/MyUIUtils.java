/*
 * Static helpers that each make one Android call on the Context or Activity they are given. The
 * three time formatters share format, which reads the time in the device's default time zone and
 * locale, unlike CommonUtils.formatDateTime, which uses UTC.
 */
package com.dradanex.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 界面工具: resources, inflating, toasts, dialing and time labels (times in milliseconds, local
 * time).
 */
public class MyUIUtils {

	public static int getColor(Context context, int colorId) {
		return context.getResources().getColor(colorId);
	}

	public static String getString(Context context, int stringId) {
		return context.getResources().getString(stringId);
	}

	public static View inflate(Context context, int layoutId) {
		return View.inflate(context, layoutId, null);
	}

	public static void makeToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens the dialer with the number filled in.
	 */
	public static void startPhone(Activity activity, String phone) {
		// The number is put into the tel: URI as given. ACTION_DIAL only fills in the dialer and
		// places no call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		activity.startActivity(intent);
	}

	/**
	 * "2017-05-04 18:30"
	 */
	public static String transDateToYYYYMMDDHHMM(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	/**
	 * "18:30"
	 */
	public static String transDateToHHMM(long time) {
		return format("HH:mm", time);
	}

	/**
	 * "2017-05-04 18:30:05"
	 */
	public static String transDateToYYYYMMDDHHMMSS(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	private static String format(String pattern, long time) {
		// A new SimpleDateFormat is built on each call; its instances are not thread-safe, so a
		// shared one could not be used from several threads.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}
}
