package com.zallador.theplayerslounge.entities;

/**
 * A location of the venue; mappid names its bundled document res/raw/_<mappid>.
 */
public class EnMultiLocation {
	private String name;
	private String mappid;

	public EnMultiLocation() {
		name = "";
		mappid = "";
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMappid() {
		return mappid;
	}

	public void setMappid(String mappid) {
		this.mappid = mappid;
	}
}
