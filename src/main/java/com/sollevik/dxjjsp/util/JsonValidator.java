/*
 * Parses one JSON value with Gson's streaming reader, then requires the input to be used up.
 */
package com.sollevik.dxjjsp.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.StringReader;

public class JsonValidator {

	/** True only for one well-formed JSON value with nothing after it. */
	public boolean validate(String s) {
		try {
			JsonReader reader = new JsonReader(new StringReader(s));
			new Gson().getAdapter(JsonElement.class).read(reader);
			return reader.peek() == JsonToken.END_DOCUMENT;
		} catch (Exception e) {
			// Malformed, null or empty input all throw and end here.
			return false;
		}
	}
}
