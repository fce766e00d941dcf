/*
 * Serializable holder for a single item service object, which is null until setItem is called.
 */
package com.zallador.theplayerslounge.entities;

import java.io.Serializable;

public class JSEnItemMaster implements Serializable {

	private static final long serialVersionUID = 1L;
	private JSEnItemService item;

	public JSEnItemService getItem() {
		return item;
	}

	public void setItem(JSEnItemService item) {
		this.item = item;
	}
}
