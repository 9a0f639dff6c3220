package com.dradanex.lib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确计算: decimal arithmetic on number strings with BigDecimal, so money in fen and weight in
 * grams convert without double rounding errors. An empty or null operand counts as 0; results are
 * plain strings ("2000", "12.50").
 */
public class MyArithUtil {

	/**
	 * 加法
	 */
	public static String getAddition(String v1, String v2) {
		return decimal(v1).add(decimal(v2)).toPlainString();
	}

	/**
	 * 乘法
	 */
	public static String getMultiplication(String v1, String v2) {
		return decimal(v1).multiply(decimal(v2)).toPlainString();
	}

	/**
	 * 除法: v1 / v2 to scale decimals, rounded half up ("1250" / "1000" to 2 gives "1.25").
	 * Division by 0 gives 0.
	 */
	public static String getDivisionPre(String v1, String v2, int scale) {
		BigDecimal divisor = decimal(v2);
		if (divisor.signum() == 0) {
			return BigDecimal.ZERO.setScale(scale).toPlainString();
		}
		return decimal(v1).divide(divisor, scale, RoundingMode.HALF_UP).toPlainString();
	}

	private static BigDecimal decimal(String value) {
		if (value == null || value.trim().length() == 0) {
			return BigDecimal.ZERO;
		}
		return new BigDecimal(value.trim());
	}
}
