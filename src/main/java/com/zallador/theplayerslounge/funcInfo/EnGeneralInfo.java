/*
 * List row holding a label, its text and an icon; typeOfResult returns Constants.INFO_TYPE1, which
 * sets it apart from section rows.
 */
package com.zallador.theplayerslounge.funcInfo;

import android.graphics.drawable.Drawable;

import com.zallador.theplayerslounge.screens.Constants;

/**
 * Contact row; type code 0. FuncInfoAdapter picks the row's click action by name.
 */
public class EnGeneralInfo implements IObjectInfo {
	/**
	 * No constructor sets these fields, so all three stay null until their setters run.
	 */
	private String name;
	private String info;
	private Drawable drawable;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public int typeOfResult() {
		return Constants.INFO_TYPE1;
	}
}
