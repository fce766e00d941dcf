/*
 * One day entry with a name and its session wrapper. Gson reads and writes the name field under
 * the JSON key "name".
 */
package com.zallador.theplayerslounge.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JSEnDayItem implements Serializable {
	private static final long serialVersionUID = 1L;
	@SerializedName("name")
	private String name;
	private JSEnSession session;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public JSEnSession getSession() {
		return session;
	}

	public void setSession(JSEnSession session) {
		this.session = session;
	}

}
