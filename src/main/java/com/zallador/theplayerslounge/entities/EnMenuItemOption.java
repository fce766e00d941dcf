package com.zallador.theplayerslounge.entities;

/**
 * An option of a menu item. The price is kept as the document's text; checked is the user's pick.
 */
public class EnMenuItemOption implements java.io.Serializable {
	private String id;
	private String name;
	private String price;
	private boolean checked;

	public EnMenuItemOption() {
		id = "";
		name = "";
		price = "";
		checked = false;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
