package com.dradanex.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.NetworkMgr;

import net.wequick.small.Small;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 通用工具: text checks, money and weight conversion, images, and the openers of other parts'
 * screens (by Small route, or by class name so that this library builds without those parts).
 */
public class CommonUtils {

	/**
	 * True for null, blank and the text "null" (what org.json gives for a JSON null).
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	public static boolean isNotNull(String str) {
		return !isNull(str);
	}

	/**
	 * 保留两位小数, rounded half up: "12.5" gives "12.50", "3.456" gives "3.46"; empty gives "0.00".
	 */
	public static String getTwoPoint(String value) {
		if (isNull(value)) {
			return "0.00";
		}
		return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 金额转换(分－元): "1250" gives 12.5; empty gives 0.
	 */
	public static double transPriceToDouble(String fen) {
		if (isNull(fen)) {
			return 0;
		}
		return new BigDecimal(fen.trim()).divide(new BigDecimal(100)).doubleValue();
	}

	/**
	 * 重量转换(克－千克) to two decimals: "1250" gives "1.25"; empty gives "0.00".
	 */
	public static String transWeightToDouble(String gram) {
		if (isNull(gram)) {
			return "0.00";
		}
		return MyArithUtil.getDivisionPre(gram, "1000", 2);
	}

	public static SpannableString spanStrikethrough(String text, int start, int end) {
		return SpanUtils.spanStrikethrough(text, start, end);
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Formats in UTC, so a duration in milliseconds shows as itself ("00:mm:ss" of 125000 is
	 * "00:02:05").
	 */
	public static String formatDateTime(String pattern, long time) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(time));
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The newest live Activity of Meta.ACTIVITY_LIST, or null.
	 */
	public static Activity getTopActivity() {
		for (int i = Meta.ACTIVITY_LIST.size() - 1; i >= 0; i--) {
			Activity activity = Meta.ACTIVITY_LIST.get(i);
			if (!activity.isFinishing()) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * Decodes an image file scaled down to about the screen's size.
	 */
	public static Bitmap compressImageFromFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int width = Meta.mScreen_width > 0 ? Meta.mScreen_width : 480;
		int height = Meta.mScreen_height > 0 ? Meta.mScreen_height : 800;
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Loads an image from the network; blocks, so call it off the main thread. Null on failure.
	 */
	public static Bitmap returnBitmap(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(NetworkMgr.serverUrl(url)).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			connection.disconnect();
			return bitmap;
		} catch (IOException e) {
			Logger.e(e);
			return null;
		}
	}

	public static void startMainActivity(Context context) {
		Small.openUri("main", context);
	}

	public static void startStoreListActivity(Context context) {
		Small.openUri("order/store_list", context);
	}

	/**
	 * type Meta.MODULE_TYPE_LOCALE (1): link is a Small route ("user/coupon_look"...);
	 * Meta.MODULE_TYPE_WEB (2): link is a web page, opened with name as its title.
	 */
	public static void startModule(Context context, int type, String link, String name) {
		if (isNull(link)) {
			return;
		}
		if (type == Meta.MODULE_TYPE_LOCALE) {
			Small.openUri(link, context);
		} else if (type == Meta.MODULE_TYPE_WEB) {
			startWebActivity(context, link, name);
		}
	}

	/**
	 * 002 WebViewActivity, extras "url" and "title".
	 */
	public static void startWebActivity(Context context, String url, String title) {
		Intent intent = new Intent();
		intent.setClassName(context, "com.dradanex.mall.app.main.WebViewActivity");
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		start(context, intent);
	}

	/**
	 * 007 ShareActivity, extras "share_url", "share_title", "share_desc", "share_img".
	 */
	public static void startShareActivity(Activity activity, String url, String title, String desc, String imgUrl) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.dradanex.mall.app.user.ShareActivity");
		intent.putExtra("share_url", url);
		intent.putExtra("share_title", title);
		intent.putExtra("share_desc", desc);
		intent.putExtra("share_img", imgUrl);
		start(activity, intent);
	}

	/**
	 * 005 OrderDetailActivity, String extras "sn_id" (the order's serial number) and "state"
	 * (the order-list tab the order belongs to, "1" from the web pages).
	 */
	public static void openOrderDetail(Activity activity, String snId, String state) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.dradanex.mall.app.order.OrderDetailActivity");
		intent.putExtra("sn_id", snId);
		intent.putExtra("state", state);
		start(activity, intent);
	}

	/**
	 * 005 PickupStoreDetailActivity, the pickup-store detail page: String extras "storeID",
	 * "cityID", "cityName", and boolean "onlyShow" (true: opened to look at the store, e.g. from
	 * an order, not to choose it).
	 */
	public static void openPickupStoreDetail(Activity activity, String storeId, String cityId, String cityName, boolean onlyShow) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.dradanex.mall.app.order.PickupStoreDetailActivity");
		intent.putExtra("storeID", storeId);
		intent.putExtra("cityID", cityId);
		intent.putExtra("cityName", cityName);
		intent.putExtra("onlyShow", onlyShow);
		start(activity, intent);
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
