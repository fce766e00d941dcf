/*
 * Single-field holder; requestId starts as "" and NetBookingParser sets it from the response text.
 */
package com.zallador.theplayerslounge.entities;

/**
 * The request id that apprequest.aspx answers.
 */
public class EnBookingItem {
	private String requestId;

	public EnBookingItem() {
		requestId = "";
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
}
