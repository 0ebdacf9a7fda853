/*
 * Reads device details from the platform: the secure Android ID, the model name, and an OS label
 * made of "android " plus the release string.
 */
package com.zenralix.awuyoupin.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息
 */
public class AppManagerUtils {
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getPhoneName() {
		return Build.MODEL;
	}

	public static String getPhoneOs() {
		return "android " + Build.VERSION.RELEASE;
	}
}
