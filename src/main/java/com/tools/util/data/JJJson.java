/*
 * Wraps one JSON object parsed from a URL-encoded string and reads typed fields from it. Each
 * getter swallows any error and returns a fixed default instead.
 */
package com.tools.util.data;

import android.util.Log;

import java.net.URLDecoder;

import org.json.JSONObject;
import org.json.JSONTokener;

public class JJJson {
	private JSONObject json = null;

	public JJJson(String JsonString) {
		try {

			// The input is URL-decoded as UTF-8 before parsing, so "+" becomes a space. The cast
			// throws when the top-level value is not an object.
			json = (JSONObject) new JSONTokener(URLDecoder.decode(
					JsonString, "UTF-8")).nextValue();

		} catch (Exception e) {
			// If decoding or parsing fails, or the top-level value is not an object, json stays
			// null and every getter returns its default.
			Log.e("JsonError", e.toString());
		}
	}
	public JJJson(String JsonString,String[][] IndexArray) {

	}

	public String JsonString(String Key) {
		// A missing key, a null json or any other failure yields "", not null.
		String String_Value = "";
		try {
			String_Value = json.getString(Key);
		} catch (Exception e) {

		}
		return String_Value;
	}

	public Boolean JsonBoolean(String Key) {
		// Null on failure, so a failed read can be told apart from a stored false.
		Boolean Boolean_Value = null;
		try {

			Boolean_Value = json.getBoolean(Key);
		} catch (Exception e) {

		}
		return Boolean_Value;
	}

	public int JsonInt(String Key) {
		// Numeric defaults: a missing key reads the same as a stored 0.
		int Int_Value = 0;
		try {
			Int_Value = json.getInt(Key);
		} catch (Exception e) {
		}
		return Int_Value;
	}

	public long JsonLong(String Key) {
		long Long_Value = 0;
		try {

			Long_Value = json.getLong(Key);
		} catch (Exception e) {

		}
		return Long_Value;
	}

	public double JsonDouble(String Key) {
		double Double_Value = 0.0;

		try {

			Double_Value = json.getDouble(Key);
		} catch (Exception e) {

		}
		return Double_Value;
	}

}
