/*
 * Static accessors that read and write the signed-in user's token, phone and avatar path and four
 * timestamps, each under a fixed key through SharePreferenceUtils. Getters fall back to 0 for
 * times and an empty string for text when nothing is stored.
 */
package com.dradanex.lib.utils;

import android.webkit.CookieManager;

public class SharedInfo {
	/**
	 * These strings are the stored names, so changing one loses access to values saved under the
	 * old key.
	 */
	private static final String USR_TOKEN_KEY="mx_mall_token";
	private static final String USR_PHONE_KEY="mx_mall_phone";
	private static final String USR_IMG_KEY="mx_mall_Img";
	private static final String REG_LAST_TIME_KEY="mx_mall_reg_last";

	private static final String REG_EXIT_TIME_KEY = "mx_mall_reg_exit";

	private static final String FORGET_LAST_TIME_KEY="mx_mall_for_last";
	private static final String FORGET_EXIT_TIME_KEY="mx_mall_for_exit";
	
	
	
	
	public static long getForgetExitTime() {
		return SharePreferenceUtils.getParam(FORGET_EXIT_TIME_KEY,(long)0);
	}
	public static long getForgetLastTime() {
		return SharePreferenceUtils.getParam(FORGET_LAST_TIME_KEY, (long)0);
	}
	public static long getRegisterExitTime(){
		return SharePreferenceUtils.getParam(REG_EXIT_TIME_KEY,(long)0);
	}
	public static long getRegisterLastTime() {
		return SharePreferenceUtils.getParam(REG_LAST_TIME_KEY, (long)0);
	}
	public static String getUserToken() {
		return SharePreferenceUtils.getParam(USR_TOKEN_KEY, "");
	}
	public static String getUserPhone(){
		return SharePreferenceUtils.getParam(USR_PHONE_KEY, "");
	}
	public static String getHeadImg() {
		return SharePreferenceUtils.getParam(USR_IMG_KEY, "");
	}
	
	/**
	 * Delegates to SharePreferenceUtils.clear, so what is removed is decided there, not limited to
	 * the keys above.
	 */
	public static void clear(){
		SharePreferenceUtils.clear();
	}
	
	public static void putForgetExitTime(long time) {
		SharePreferenceUtils.setParam(FORGET_EXIT_TIME_KEY, time);
	}
	public static void putForgetLastTime(long time) {
		SharePreferenceUtils.setParam(FORGET_LAST_TIME_KEY, time);
	}
	public static void putRegisterExitTime(long time) {
		SharePreferenceUtils.setParam(REG_EXIT_TIME_KEY, time);
	}
	public static void putRegisterLastTime(long time) {
		SharePreferenceUtils.setParam(REG_LAST_TIME_KEY, time);
	}
	public static void putUserToken(String value) {
		// Every WebView cookie is dropped before the new token is stored, so no cookie set under
		// the previous token remains.
		CookieManager.getInstance().removeAllCookie();
		SharePreferenceUtils.setParam(USR_TOKEN_KEY, value);
	}
	public static void putUserPhone(String phone){
		SharePreferenceUtils.setParam(USR_PHONE_KEY, phone);
	}
	public static void putHeadImg(String path) {
		SharePreferenceUtils.setParam(USR_IMG_KEY,path);
	}
	
}
