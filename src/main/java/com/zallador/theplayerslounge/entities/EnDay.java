/*
 * Holds a day name and its sessions. The name starts as an empty string and the session list
 * starts empty.
 */
package com.zallador.theplayerslounge.entities;

import java.util.ArrayList;
import java.util.List;

public class EnDay {

	private String dayName;

	private List<EnSession> listSession = new ArrayList<EnSession>();

	public EnDay() {
		dayName = "";
	}

	/**
	 * Adds the source's sessions into this day's own new list, so later adds or removes on either
	 * day do not affect the other. The session objects themselves are shared.
	 */
	public EnDay(EnDay _day) {
		dayName = _day.dayName;
		listSession.addAll(_day.getListSession());
	}

	public String getDayName() {
		return dayName;
	}

	public void setDayName(String dayName) {
		this.dayName = dayName;
	}

	public List<EnSession> getListSession() {
		return listSession;
	}

	public void setListSession(List<EnSession> listSession) {
		this.listSession = listSession;
	}

}
