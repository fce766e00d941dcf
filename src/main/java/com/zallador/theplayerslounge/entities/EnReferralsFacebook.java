package com.zallador.theplayerslounge.entities;

/**
 * Referral Facebook template; {refid} in the message stands for the user's code.
 */
public class EnReferralsFacebook {
	private String message;

	public EnReferralsFacebook() {
		message = "";
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
