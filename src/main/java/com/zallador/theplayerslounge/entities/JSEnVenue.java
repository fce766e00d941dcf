/*
 * Top of the venue data tree: a name plus hours, info, services and referrals wrappers. Each
 * wrapper leads further down, for example from hours to day, then to the day items, then to their
 * sessions. Only name carries a SerializedName annotation; the other fields go by their field
 * names under Gson's default naming.
 */
package com.zallador.theplayerslounge.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JSEnVenue implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("name")
	// keep name in server
	private String name;

	private JSEnHours hours;

	private JSEnInfo info;

	private JSEnServices services;

	private JSEnReferrals referrals;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public JSEnHours getHours() {
		return hours;
	}

	public void setHours(JSEnHours hours) {
		this.hours = hours;
	}

	public JSEnInfo getInfo() {
		return info;
	}

	public void setInfo(JSEnInfo info) {
		this.info = info;
	}

	public JSEnServices getServices() {
		return services;
	}

	public void setServices(JSEnServices services) {
		this.services = services;
	}

	public JSEnReferrals getReferrals() {
		return referrals;
	}

	public void setReferrals(JSEnReferrals referrals) {
		this.referrals = referrals;
	}
}
