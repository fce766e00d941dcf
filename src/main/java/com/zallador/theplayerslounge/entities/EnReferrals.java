/*
 * Holds referral settings: email and Facebook objects plus SMS and special-offer strings. No
 * constructor sets them, so every field is null until its setter is called.
 */
package com.zallador.theplayerslounge.entities;

public class EnReferrals {
	private EnReferralsEmail email;
	private EnReferralsFacebook facebook;
	private String sms;
	private String specialoffer;

	public String getSpecialoffer() {
		return specialoffer;
	}

	public void setSpecialoffer(String specialoffer) {
		this.specialoffer = specialoffer;
	}

	public String getSms() {
		return sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}

	public EnReferralsEmail getEmail() {
		return email;
	}

	public void setEmail(EnReferralsEmail email) {
		this.email = email;
	}

	public EnReferralsFacebook getFacebook() {
		return facebook;
	}

	public void setFacebook(EnReferralsFacebook facebook) {
		this.facebook = facebook;
	}
}
