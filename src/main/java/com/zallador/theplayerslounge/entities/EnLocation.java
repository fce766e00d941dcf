/*
 * Plain holder for the venue's address text and coordinates, filled from the location and address
 * containers of the app document.
 */
package com.zallador.theplayerslounge.entities;

/**
 * Address and coordinates of the venue.
 */
public class EnLocation {
	private String street;
	private String city;
	private String state;
	private String zipCode;
	/**
	 * Coordinates default to 0.0 until the document supplies them, while the address fields start
	 * as empty strings.
	 */
	private double latitude;
	private double longitude;

	public EnLocation() {
		street = "";
		city = "";
		state = "";
		zipCode = "";
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
