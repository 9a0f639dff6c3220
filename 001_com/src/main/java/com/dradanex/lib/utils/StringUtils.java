/*
 * True for null, empty or numeric zero like "0.00"; non-numeric text throws NumberFormatException.
 */
package com.dradanex.lib.utils;

import android.text.TextUtils;

public class StringUtils {
	public static boolean isEmptyOrZero(String value){
		if(TextUtils.isEmpty(value) )
			return  true;
		if(Double.parseDouble(value)==0)
			return true;
		return false;
	}

}
