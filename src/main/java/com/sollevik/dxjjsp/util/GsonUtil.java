/*
 * Parses JSON into the given class with a new Gson on every call.
 */
package com.sollevik.dxjjsp.util;

import com.google.gson.Gson;

public class GsonUtil {

	public static <T> T fromJson(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
