// Stand-in for com.google.myjson.Gson (a repackaged Gson): hands on to com.google.gson.Gson.
package com.google.myjson;

import com.google.gson.GsonBuilder;
import com.google.myjson.annotations.SerializedName;

public class Gson {

	// The real Gson reads only its own @SerializedName; this one names fields by the myjson one.
	private final com.google.gson.Gson gson = new GsonBuilder().setFieldNamingStrategy(f -> {
		SerializedName name = f.getAnnotation(SerializedName.class);
		return name != null ? name.value() : f.getName();
	}).create();

	public <T> T fromJson(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}

	public String toJson(Object src) {
		return gson.toJson(src);
	}
}
