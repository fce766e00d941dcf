/*
 * Serializable wrapper around the list of option items. The list stays null until setOption is
 * called.
 */
package com.zallador.theplayerslounge.entities;

import java.io.Serializable;
import java.util.List;

public class JSEnOption implements Serializable {

	private static final long serialVersionUID = -6994624276021628562L;
	private List<JSEnOptionItem> option;

	public List<JSEnOptionItem> getOption() {
		return option;
	}

	public void setOption(List<JSEnOptionItem> option) {
		this.option = option;
	}

}
