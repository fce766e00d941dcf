/*
 * Represents one ordered item with id, name, base price, paid price, chosen option names and
 * option objects, and builds a JSON object for it. The copy constructor and newEnOrder both copy
 * id, name and both prices, and hand over the two option lists by reference. Quantity, time and
 * amount keep their defaults. isOnOrderList matches another order by name, ignoring case, and by
 * exact paid price.
 */
package com.zallador.theplayerslounge.entities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnOrder {
	private String id;
	private String name;
	private String quantity;
	private float pricePaid;
	private List<String> optionName = new ArrayList<String>();
	private float price;
	private String time;
	private String amount;
	private List<EnMenuItemOption> listOption = new ArrayList<EnMenuItemOption>();

	public EnOrder() {
		id = "";
		name = "";
		quantity = "";
		pricePaid = 0;
		price = 0;
		time = "0";
		amount = "1";
	}

	public EnOrder(EnOrder _order) {
		this();
		id = _order.getId();
		name = _order.getName();
		// getBasePrice and getPrice both return the same price field, so either accessor gives
		// this value.
		price = _order.getBasePrice();
		pricePaid = _order.getPricePaid();
		optionName = _order.getOptionName();
		listOption = _order.getListOption();
	}

	/**
	 * Reads only from the argument, never from this instance, so any order object can serve as the
	 * receiver.
	 */
	public EnOrder newEnOrder(EnOrder _order) {
		EnOrder newEnOrder = new EnOrder();
		newEnOrder.setId(_order.getId());
		newEnOrder.setName(_order.getName());
		newEnOrder.setPrice(_order.getBasePrice());
		newEnOrder.setPricePaid(_order.getPricePaid());
		newEnOrder.setOptionName(_order.getOptionName());
		newEnOrder.setListOption(_order.getListOption());
		return newEnOrder;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public List<String> getOptionName() {
		return optionName;
	}

	public void setOptionName(List<String> optionName) {
		this.optionName = optionName;
	}

	public float getPricePaid() {
		return pricePaid;
	}

	public void setPricePaid(float pricePaid) {
		this.pricePaid = pricePaid;
	}

	public void clearOption(String opName) {
		for (int i = 0; i < optionName.size(); i++) {
			if (optionName.get(i).equalsIgnoreCase(opName)) {
				optionName.remove(i);
				// Steps back one index after a removal, because the next name has shifted into
				// position i and would otherwise be skipped.
				i--;
			}
		}
	}

	/**
	 * Removes only the first element that is equal to option by its equals method, and leaves the
	 * optionName list unchanged.
	 */
	public void removeOptionOnList(EnMenuItemOption option) {
		listOption.remove(option);
	}

	public boolean isOnOrderList(EnOrder order) {
		if (order.getName().equalsIgnoreCase(name)
				&& order.getPricePaid() == pricePaid) {
			return true;
		}
		return false;
	}

	public float getBasePrice() {
		return price;
	}

	public void setBasePrice(float price) {
		this.price = price;
	}

	public List<EnMenuItemOption> getListOption() {
		return listOption;
	}

	public void setListOption(List<EnMenuItemOption> listOption) {
		this.listOption = listOption;
	}

	public JSONObject getJsonObject() throws JSONException {
		JSONObject order = new JSONObject();
		order.put("name", name);
		order.put("id", id);
		order.put("price", price);
		// Time and amount are written as fixed values, 0 and "1", not taken from the fields, and
		// each option gets time "0".
		order.put("time", 0);

		// convert arrayList to array
		JSONArray options = new JSONArray();
		// Options are first gathered into a list and then copied into the JSON array in the same
		// order.
		List<JSONObject> listjsOption = new ArrayList<JSONObject>();
		for (int j = 0; j < listOption.size(); j++) {
			JSONObject option = new JSONObject();
			option.put("name", listOption.get(j).getName());
			option.put("id", listOption.get(j).getId());
			option.put("price", listOption.get(j).getPrice());
			option.put("time", "0");
			listjsOption.add(option);
		}
		for (int j = 0; j < listjsOption.size(); j++) {
			options.put(listjsOption.get(j));
		}

		order.put("options", options);
		order.put("amount", "1");

		return order;
	}
}
