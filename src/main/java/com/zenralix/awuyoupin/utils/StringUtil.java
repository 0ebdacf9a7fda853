/*
 * String helpers: blank and empty tests, regex validators that return false for null, two-decimal
 * formatting, splitting seconds into hours, minutes and seconds, and masking a range of
 * characters.
 */
package com.zenralix.awuyoupin.utils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {
	/** 大陆手机号 */
	private static final Pattern HANDSET = Pattern.compile("^1[3-9]\\d{9}$");
	/** 6-20位数字、字母、下划线 */
	private static final Pattern PASSWORD = Pattern.compile("^\\w{6,20}$");
	/** 15位或18位身份证号 */
	private static final Pattern IDENTITY_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

	/**
	 * null 或去掉空白后为空
	 */
	public static boolean isNull(String str) {
		// Whitespace-only counts as null here (" " gives true). isEmpty does not treat it that
		// way.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * null 或长度为0
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isHandset(String str) {
		// Eleven digits, starting with 1 and then 3 to 9: 13811110001 passes, 12345678901 fails.
		return str != null && HANDSET.matcher(str).matches();
	}

	public static boolean isPassword(String str) {
		// \w matches letters, digits and underscore only: "a b" fails on the space, and "ab" fails
		// on length.
		return str != null && PASSWORD.matcher(str).matches();
	}

	public static boolean isIdentityCard(String str) {
		// Either 15 digits, or 17 digits followed by a digit, X or x. There is no checksum or date
		// check.
		return str != null && IDENTITY_CARD.matcher(str).matches();
	}

	/**
	 * 保留两位小数
	 */
	public static String getDoubleTwo(float value) {
		// Locale.US forces a dot as the decimal separator. 3.5f gives "3.50".
		return String.format(Locale.US, "%.2f", value);
	}

	/**
	 * 秒数转为 {时, 分, 秒}
	 */
	public static long[] getDownTimeBySecond(long seconds) {
		// 3725 seconds gives {1, 2, 5}. Hours are not capped at 24.
		return new long[] { seconds / 3600, seconds % 3600 / 60, seconds % 60 };
	}

	/**
	 * 把 [start, end) 之间的字符替换为 ch，例如身份证号打码
	 */
	public static String replaceStr(String str, int ch, int start, int end) {
		StringBuilder builder = new StringBuilder(str);
		// Positions past the end are skipped, and a negative start throws. Masking
		// 110101199102031234 with '*' from 1 to 17 leaves 1****************4.
		for (int i = start; i < end && i < builder.length(); i++) {
			builder.setCharAt(i, (char) ch);
		}
		return builder.toString();
	}
}
