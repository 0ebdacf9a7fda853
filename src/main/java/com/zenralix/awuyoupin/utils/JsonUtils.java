/*
 * Converts between JSON and objects with one shared Jackson ObjectMapper. The mapper skips JSON
 * properties that the target class lacks instead of failing. Both directions print the exception
 * and return null, so callers must read null as failure.
 */
package com.zenralix.awuyoupin.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON 与对象互转
 */
public class JsonUtils {
	private static final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * 解析失败返回 null
	 */
	public static <T> T toObject(String json, Class<T> c) {
		try {
			return mapper.readValue(json, c);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String toJson(Object object) {
		try {
			return mapper.writeValueAsString(object);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
