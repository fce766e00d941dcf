package com.zallador.theplayerslounge.entities;

/**
 * One opening period of a day, as text such as 09:00 and 17:30.
 */
public class EnSession {
	private String open;
	private String close;

	public EnSession() {
		open = "";
		close = "";
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
	}
}
