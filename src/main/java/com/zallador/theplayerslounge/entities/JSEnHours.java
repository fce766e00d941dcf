/*
 * Serializable holder that nests the day wrapper under a field named day.
 */
package com.zallador.theplayerslounge.entities;

import java.io.Serializable;

public class JSEnHours implements Serializable {

	private static final long serialVersionUID = 1L;
	private JSEnDay day;

	public JSEnDay getDay() {
		return day;
	}

	public void setDay(JSEnDay day) {
		this.day = day;
	}

}
