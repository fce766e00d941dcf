/*
 * Pairs a description with a count that is kept as a string. Both start empty, and clearData
 * returns them to empty.
 */
package com.zallador.theplayerslounge.entities;

public class EnVoucherInformation {
	private String description;
	private String strCount;

	public EnVoucherInformation() {
		description = "";
		strCount = "";
	}

	/**
	 * The second argument is stored as the count string.
	 */
	public EnVoucherInformation(String description, String value) {
		this.description = description;
		strCount = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStrCount() {
		return strCount;
	}

	public void setStrCount(String strCount) {
		this.strCount = strCount;
	}

	public void clearData() {
		description = "";
		strCount = "";
	}
}
