// Stand-in for the RongCloud IMKit/IMLib SDK (not served): a small in-process IM, see
// io.rong.imkit.RongIMClientWrapper.
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** The JSON form the built-in message types take on the wire. */
final class Wire {

	private Wire() {
	}

	/** Encodes key, value pairs; a null value is left out. */
	static byte[] encode(Object... keysAndValues) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				Object value = keysAndValues[i + 1];
				json.put((String) keysAndValues[i], value instanceof Uri ? value.toString() : value);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json.toString().getBytes(StandardCharsets.UTF_8);
	}

	static JSONObject decode(byte[] data) {
		try {
			return new JSONObject(new String(data, StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static String string(JSONObject json, String key) {
		return json.isNull(key) ? null : json.optString(key);
	}

	static Uri uri(JSONObject json, String key) {
		return json.isNull(key) ? null : Uri.parse(json.optString(key));
	}
}
