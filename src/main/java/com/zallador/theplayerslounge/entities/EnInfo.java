/*
 * Plain holder that MenuDataParser fills from the info, location, address and extrainfo
 * containers. Its location object and extra-info list exist from construction, so the parser
 * writes into them without creating them.
 */
package com.zallador.theplayerslounge.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact details of the venue. The descriptions and telephone2 stay null unless the document has
 * them, so AcInfo leaves out their rows.
 */
public class EnInfo {
	private String website;
	private String telephone;
	private String telephone2;
	private String telephone1desc;
	private String telephone2desc;
	private String facebook;
	private String twitter;
	private String googlePlus;
	private String email;
	/**
	 * Created with the object, so setValue can write latitude or street through getObjLocation
	 * without a null check.
	 */
	private EnLocation objLocation = new EnLocation();
	/**
	 * MenuDataParser appends one entry per extrainfo element, in document order.
	 */
	private List<EnExtraInfo> listExtraInfo = new ArrayList<EnExtraInfo>();

	public EnInfo() {
		website = "";
		telephone = "";
		facebook = "";
		twitter = "";
		googlePlus = "";
		email = "";
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getTelephone2() {
		return telephone2;
	}

	public void setTelephone2(String telephone2) {
		this.telephone2 = telephone2;
	}

	public String getTelephone1desc() {
		return telephone1desc;
	}

	public void setTelephone1desc(String telephone1desc) {
		this.telephone1desc = telephone1desc;
	}

	public String getTelephone2desc() {
		return telephone2desc;
	}

	public void setTelephone2desc(String telephone2desc) {
		this.telephone2desc = telephone2desc;
	}

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public String getGooglePlus() {
		return googlePlus;
	}

	public void setGooglePlus(String googlePlus) {
		this.googlePlus = googlePlus;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public EnLocation getObjLocation() {
		return objLocation;
	}

	/**
	 * Replacing the location object also redirects later parser writes, because setValue fetches
	 * it through getObjLocation for each value.
	 */
	public void setObjLocation(EnLocation objLocation) {
		this.objLocation = objLocation;
	}

	public List<EnExtraInfo> getListExtraInfo() {
		return listExtraInfo;
	}

	/**
	 * Replaces the list that the parser appends to; entries added before the swap stay in the old
	 * list.
	 */
	public void setListExtraInfo(List<EnExtraInfo> listExtraInfo) {
		this.listExtraInfo = listExtraInfo;
	}
}
