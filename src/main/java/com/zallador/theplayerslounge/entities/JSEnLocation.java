/*
 * Location with latitude and longitude kept as strings, plus an address object.
 */
package com.zallador.theplayerslounge.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JSEnLocation implements Serializable {

	private static final long serialVersionUID = 8379724289603854753L;
	@SerializedName("lat")
	// keep name in server
	private String lat;
	/**
	 * Maps the JSON key "long" to longStr, because long is a Java keyword and cannot name a field.
	 */
	@SerializedName("long")
	private String longStr;
	private JSEnAddress address;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLongStr() {
		return longStr;
	}

	public void setLongStr(String longStr) {
		this.longStr = longStr;
	}

	public JSEnAddress getAddress() {
		return address;
	}

	public void setAddress(JSEnAddress address) {
		this.address = address;
	}

}
