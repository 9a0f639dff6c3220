/*
 * Robolectric tests of the host library helpers: price and weight conversion, decimal arithmetic,
 * countdown formatting, null-text checks, what SharedInfo.clear removes or keeps, the web module
 * opener and the double-click guard.
 */
package com.dradanex.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dradanex.lib.common.Meta;
import com.dradanex.mall.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.TimeZone;

/**
 * The rules of the host library that money, weights, times, stored settings and screen openers
 * rest on.
 */
public class CommonUtilsTest extends AppTest {

	@Test
	public void moneyAndWeightConvertExactly() {
		// fen -> yuan, and the two-decimal text that pages show and parse back
		assertEquals(12.5, CommonUtils.transPriceToDouble("1250"), 0);
		// A value with a decimal part is still read as fen, so 7.0 becomes 0.07.
		assertEquals(0.07, CommonUtils.transPriceToDouble("7.0"), 0);
		assertEquals(0, CommonUtils.transPriceToDouble(""), 0);
		// The sum prints as 0.30000000000000004, and two decimals must still give 0.30.
		assertEquals("0.30", CommonUtils.getTwoPoint(String.valueOf(0.1 + 0.2)));
		// Rounds half up from the decimal text; the binary double nearest 2.675 lies just below it
		// and would round to 2.67.
		assertEquals("2.68", CommonUtils.getTwoPoint("2.675"));
		assertEquals("12.50", CommonUtils.getTwoPoint("12.5"));
		// The weight text 1250 is divided by 1000 into the string 1.25.
		assertEquals("1.25", CommonUtils.transWeightToDouble("1250"));
		// order detail: subtotal = total + discount, then fen -> yuan; grams -> kg
		assertEquals("2000", MyArithUtil.getAddition("1850", "150"));
		assertEquals("20.00", MyArithUtil.getDivisionPre("2000", "100", 2));
		// 0.005 at scale 2 comes out as 0.01, so division rounds half up at the given scale.
		assertEquals("0.01", MyArithUtil.getDivisionPre("5", "1000", 2));
		assertEquals("0.3", MyArithUtil.getDivisionPre("1", "3", 1));
		assertEquals("127.5", MyArithUtil.getMultiplication("0.5", "255"));
	}

	@Test
	public void countdownFormatIsZoneFree() {
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
			// 125000 ms is 2 min 5 s. A zone with a half-hour offset would shift the minutes if
			// the formatter applied the local zone, so the expected text shows that it does not.
			assertEquals("00:02:05", CommonUtils.formatDateTime("00:mm:ss", 125000));
		} finally {
			// The default zone is JVM-wide, so it is restored even when the assertion fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void jsonNullTextCountsAsNull() {
		assertTrue(CommonUtils.isNull("null"));
		// Blank text counts as null too.
		assertTrue(CommonUtils.isNull(" "));
		assertTrue(CommonUtils.isNotNull("0"));
	}

	@Test
	public void logoutClearKeepsOtherSettings() {
		Application app = RuntimeEnvironment.getApplication();
		// Each store is given the application before first use.
		SharePreferenceUtils.getAppConfig(app);
		OtherSharePreferenceUtils.getAppConfig(app);
		LocaleConfig.setContext(app);
		SharedInfo.putUserToken("t-1");
		SharePreferenceUtils.setParam(Meta.LOGIN_PAGE_DJS_STATE, 2);
		OtherSharePreferenceUtils.setParam("plugin_code", 3);
		LocaleConfig.putShowPageFlag(1L);
		assertEquals("t-1", SharedInfo.getUserToken());
		assertEquals(2, (int) SharePreferenceUtils.getParam(Meta.LOGIN_PAGE_DJS_STATE, 0));

		// After clear the token reads empty and LOGIN_PAGE_DJS falls back to the default passed to
		// getParam, while plugin_code and the page flag keep their values.
		SharedInfo.clear();
		assertEquals("", SharedInfo.getUserToken());
		assertEquals(-1L, (long) SharePreferenceUtils.getParam(Meta.LOGIN_PAGE_DJS, -1L));
		assertEquals(3, (int) OtherSharePreferenceUtils.getParam("plugin_code", 1));
		assertEquals(1L, LocaleConfig.getShowPageFlag());
	}

	@Test
	public void webModuleOpensWebPageWithTitle() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		CommonUtils.startModule(activity, Meta.MODULE_TYPE_WEB, "http://m.shop.example/act", "活动");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The web module type opens WebViewActivity, passing the link as the url extra and the
		// label as the title extra.
		assertEquals("com.dradanex.mall.app.main.WebViewActivity", intent.getComponent().getClassName());
		assertEquals("http://m.shop.example/act", intent.getStringExtra("url"));
		assertEquals("活动", intent.getStringExtra("title"));
	}

	@Test
	public void secondClickWithinDelayIsDropped() {
		// A one-element array lets the anonymous listener change the count.
		final int[] clicks = new int[1];
		NoDoubleClickListener listener = new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				clicks[0]++;
			}
		};
		View view = new View(RuntimeEnvironment.getApplication());
		listener.onClick(view);
		listener.onClick(view);
		assertEquals(1, clicks[0]);
		// Advancing the shadow clock by exactly the delay is enough for the next click to count.
		ShadowSystemClock.advanceBy(Duration.ofMillis(Meta.MIN_CLICK_DELAY_TIME));
		listener.onClick(view);
		assertEquals(2, clicks[0]);
	}
}
