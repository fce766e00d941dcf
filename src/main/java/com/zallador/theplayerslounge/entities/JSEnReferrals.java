/*
 * Serializable referral data with the same four fields as EnReferrals, but using JSEn email and
 * Facebook types. The SerializedName annotations fix the JSON keys "sms" and "specialoffer", which
 * match the field names.
 */
package com.zallador.theplayerslounge.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JSEnReferrals implements Serializable {

	private static final long serialVersionUID = 1L;
	private JSEnEmail email;
	private JSEnFacebook facebook;

	@SerializedName("sms")
	private String sms;

	@SerializedName("specialoffer")
	private String specialoffer;

	public String getSpecialoffer() {
		return specialoffer;
	}

	public void setSpecialoffer(String _special) {
		this.specialoffer = _special;
	}

	public String getSms() {
		return sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}

	public JSEnEmail getEmail() {
		return email;
	}

	public void setEmail(JSEnEmail email) {
		this.email = email;
	}

	public JSEnFacebook getFacebook() {
		return facebook;
	}

	public void setFacebook(JSEnFacebook facebook) {
		this.facebook = facebook;
	}
}
