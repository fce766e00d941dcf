/*
 * Holds one menu item with a numeric price and its option objects; AcItemDetail reads it and
 * copies the id, name and price into an order.
 */
package com.zallador.theplayerslounge.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * A service of a menu header, with its base price and the options that can be added to it.
 */
public class EnMenuItem implements java.io.Serializable {
	private String id;
	private String name;
	private String description;
	/**
	 * Float parsed from the document text, 0 until set; AcItemDetail shows it with %.2f, so 12.5
	 * appears as 12.50.
	 */
	private float price;
	/**
	 * Option objects are shared: their checked flags change in place when the user picks them.
	 */
	private List<EnMenuItemOption> listItemOption = new ArrayList<EnMenuItemOption>();

	public EnMenuItem() {
		id = "";
		name = "";
		description = "";
		price = 0;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public List<EnMenuItemOption> getListItemOption() {
		return listItemOption;
	}

	public void setListItemOption(List<EnMenuItemOption> listItemOption) {
		this.listItemOption = listItemOption;
	}
}
