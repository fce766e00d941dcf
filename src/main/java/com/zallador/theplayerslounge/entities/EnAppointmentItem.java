/*
 * Holds the four text fields of one appointment; NetAppointmentParser fills them from matching
 * elements.
 */
package com.zallador.theplayerslounge.entities;

/**
 * Status of one request, as apprequeststatus.aspx answers it.
 */
public class EnAppointmentItem {
	private String requestId;
	private String date;
	private String time;
	private String status;

	/**
	 * Fields start as empty strings, so a missing element leaves "" rather than null.
	 */
	public EnAppointmentItem() {
		requestId = "";
		date = "";
		time = "";
		status = "";
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
