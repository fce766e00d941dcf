/*
 * Holds a menu header name and its menu items, and implements Parcelable so a header can travel
 * through an Android Parcel. writeToParcel and CREATOR must handle the same fields in the same
 * order: the name, then the item list.
 */
package com.zallador.theplayerslounge.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EnMenuHeader implements Parcelable {
	private String name;
	private List<EnMenuItem> listMenuItem = new ArrayList<EnMenuItem>();

	public EnMenuHeader() {
		name = "";
	}

	/**
	 * Copies the items into this header's own list, but the item objects themselves stay shared
	 * with the source.
	 */
	public EnMenuHeader(EnMenuHeader _enMenuheader) {
		name = _enMenuheader.getName();
		this.listMenuItem.addAll(_enMenuheader.getListMenuItem());
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<EnMenuItem> getListMenuItem() {
		return listMenuItem;
	}

	public void setListMenuItem(List<EnMenuItem> listMenuItem) {
		this.listMenuItem = listMenuItem;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.name);
		out.writeList(this.listMenuItem);
	}

	public static final Parcelable.Creator<EnMenuHeader> CREATOR = new Parcelable.Creator<EnMenuHeader>() {
		@Override
		public EnMenuHeader createFromParcel(Parcel in) {
			EnMenuHeader header = new EnMenuHeader();
			header.name = in.readString();
			// Fills the list that the no-argument constructor already created, using the item
			// class's class loader to rebuild each item.
			in.readList(header.listMenuItem, EnMenuItem.class.getClassLoader());
			return header;
		}

		@Override
		public EnMenuHeader[] newArray(int size) {
			return new EnMenuHeader[size];
		}
	};

}
