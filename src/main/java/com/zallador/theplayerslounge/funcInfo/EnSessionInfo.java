/*
 * Wraps one EnDay as a list entry of the third info type, which FuncInfoAdapter renders as the
 * weekday name followed by its session times.
 */
package com.zallador.theplayerslounge.funcInfo;

import com.zallador.theplayerslounge.entities.EnDay;
import com.zallador.theplayerslounge.screens.Constants;

public class EnSessionInfo implements IObjectInfo {
	private EnDay mDay;

	public EnDay getmDay() {
		return mDay;
	}

	public void setmDay(EnDay mDay) {
		this.mDay = mDay;
	}

	@Override
	public int typeOfResult() {
		return Constants.INFO_TYPE3;
	}
}
