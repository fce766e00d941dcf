/*
 * Serializable wrapper around the list of day items. The list is null until set, not empty.
 */
package com.zallador.theplayerslounge.entities;

import java.io.Serializable;
import java.util.List;

public class JSEnDay implements Serializable {

	private static final long serialVersionUID = 5166973238183200898L;
	private List<JSEnDayItem> day;

	public List<JSEnDayItem> getDay() {
		return day;
	}

	public void setDay(List<JSEnDayItem> day) {
		this.day = day;
	}

}
