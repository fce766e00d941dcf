package com.zallador.theplayerslounge.funcInfo;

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
		return 1;
	}
}
