/*
 * Strips an all-zero fractional part from plain decimal strings, so "12.00" becomes "12" and
 * anything else is returned as given.
 */
package com.dradanex.mall.app.user.utils;

public class MyStringUtil {

	public static boolean isPoint(String num) {
		// Needs digits on both sides of one dot, so "5." and ".5" fail; a null argument throws.
		return num.matches("[0-9]+\\.[0-9]+");
	}
	
	public static String getInteger(String num) {
		String res = num;
		if (isPoint(res)) {
			String[] parts = res.split("\\.");
			// Drop the fractional part when it consists only of zeros
			if (parts[1].matches("0+")) {
				res = parts[0];
			}
		}
		return res;
	}
}
