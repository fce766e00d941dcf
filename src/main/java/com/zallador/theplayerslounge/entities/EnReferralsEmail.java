package com.zallador.theplayerslounge.entities;

/**
 * Referral e-mail template; the word refid in the message stands for the user's code.
 */
public class EnReferralsEmail {
	private String subject;
	private String message;

	public EnReferralsEmail() {
		subject = "";
		message = "";
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
