/*
 * Reads and writes one private SharedPreferences file, and every write is committed synchronously.
 * getData and saveData choose the stored type from the value given. Booleans use the boolean
 * accessors; everything else is stored as its toString text, so an Integer 5 that is saved comes
 * back from getData as the String "5". A string list is stored as a single JSON array string under
 * one key.
 */
package com.zenralix.awuyoupin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 读写
 */
public class OprationSp {
	private static final String SP_NAME = "awuyp";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取数据，返回值类型与默认值相同（String/Boolean）
	 */
	public static Object getData(Context context, String key, Object defaultValue) {
		SharedPreferences sp = getSp(context);
		// Any default that is not a Boolean is cast to String, so an Integer default throws
		// ClassCastException. A null default returns null when the key is missing.
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		}
		return sp.getString(key, (String) defaultValue);
	}

	/**
	 * 保存数据，按值的类型存储
	 */
	public static void saveData(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getSp(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			// A null value stores null, which SharedPreferences treats as removing the key.
			editor.putString(key, value == null ? null : value.toString());
		}
		// commit writes to disk on the calling thread before returning.
		editor.commit();
	}

	public static int getIntSharePrefence(Context context, String key) {
		// A missing key reads as 0.
		return getSp(context).getInt(key, 0);
	}

	public static void addIntSharePrefence(Context context, String key, int value) {
		getSp(context).edit().putInt(key, value).commit();
	}

	/**
	 * 读取字符串列表（以JSON数组保存），没有时返回空列表
	 */
	public static List<String> getStringListPrefence(Context context, String key) {
		ArrayList<String> list = new ArrayList<String>();
		// A missing key, or JSON that fails to parse, yields an empty list.
		String json = getSp(context).getString(key, null);
		if (json != null) {
			try {
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static void addStringListPrefence(Context context, String key, List<String> list) {
		// Replaces any earlier list stored under the key, keeping element order.
		getSp(context).edit().putString(key, new JSONArray(list).toString()).commit();
	}

	public static void removeStringList(Context context, String key) {
		getSp(context).edit().remove(key).commit();
	}
}
