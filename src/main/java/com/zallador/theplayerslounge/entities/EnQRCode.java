/*
 * Holds a key string and an integer string, both of which are empty after the no-argument
 * constructor or after clearData.
 */
package com.zallador.theplayerslounge.entities;

public class EnQRCode {

	private String key;
	private String integer;
	
	public EnQRCode() {
		key = "";
		integer = "";
	}
	
	public EnQRCode(String key, String integer) {
		this.key = key;
		this.integer = integer;
	}
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getInteger() {
		return integer;
	}
	public void setInteger(String integer) {
		this.integer = integer;
	}
	
	/**
	 * Resets both fields to empty strings.
	 */
	public void clearData() {
		key = "";
		integer = "";
	}
}
