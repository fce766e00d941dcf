package com.zallador.theplayerslounge.entities;

/**
 * Titled text shown under Extra Info on the info screen.
 */
public class EnExtraInfo {
	private String title;
	private String description;

	public EnExtraInfo() {
		title = "";
		description = "";
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
