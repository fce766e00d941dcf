/*
 * Holds one JSON object, parsed from a string into static state, and answers lookups against it.
 * Initialise must run first. Until it succeeds, or after it fails to parse, every getter returns
 * false, null or its default.
 */
package com.zallador.theplayerslounge.utilities;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchManager {
	private static JSONObject data;
	private static boolean init = false;

	public static void Initialise(String statements) {
		JSONObject obj = null;

		try {
			obj = new JSONObject(statements);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		data = obj;
		// A parse failure leaves data null, and init being false keeps the getters from
		// dereferencing it.
		init = obj != null;
	}

	public static boolean GetSwitch(String id) {
		if (!init)
			return false;

		if (data.has("statements")) {
			try {
				// This is a substring test over the whole statements string, so an id of "on" also
				// matches a value of "sound,online".
				return data.getString("statements").contains(id);
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;

	}

	public static boolean ContainsKey(String key) {
		if (!init)
			return false;

		return data.has(key);
	}

	public static String GetValue(String key) {
		if (!init)
			return null;

		try {
			return data.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int GetInt(String key, int def){
		if(ContainsKey(key)){
			return Integer.parseInt(GetValue(key));
		}
		
		return def;
	}
	
	public static int GetColor(String key, int def){
		if(ContainsKey("col_" + key)){ 		//if the colour key exists
			String col = GetValue("col_" + key); //get #11212~#11111
			// Only the text before the first "~" is parsed as the colour, and a value without "~"
			// is parsed whole.
			col = col.split("~")[0]; //split; pick first
			return Color.parseColor(col); //get colour
		}
		
		return def;
		
	}
}
