/*
 * Row holding only a section title; typeOfResult returns Constants.INFO_TYPE2, which sets it apart
 * from EnGeneralInfo rows.
 */
package com.zallador.theplayerslounge.funcInfo;

import com.zallador.theplayerslounge.screens.Constants;

/**
 * Section title row; type code 1.
 */
public class EnSectionInfo implements IObjectInfo {
	private String sectionName;

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	@Override
	public int typeOfResult() {
		return Constants.INFO_TYPE2;
	}
}
