/*
 * Serializable wrapper around the list of service header items, held in a field named header and
 * null until set.
 */
package com.zallador.theplayerslounge.entities;

import java.io.Serializable;
import java.util.List;

public class JSEnServiceHeader implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<JSEnServiceHeaderItem> header;

	public List<JSEnServiceHeaderItem> getHeader() {
		return header;
	}

	public void setHeader(List<JSEnServiceHeaderItem> header) {
		this.header = header;
	}

}
