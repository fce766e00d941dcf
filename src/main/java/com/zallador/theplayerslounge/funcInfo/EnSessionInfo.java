package com.zallador.theplayerslounge.funcInfo;

import com.zallador.theplayerslounge.entities.EnDay;

public class EnSessionInfo implements IObjectInfo {
	private EnDay mDay;

	public EnDay getmDay() {
		return mDay;
	}

	public void setmDay(EnDay mDay) {
		this.mDay = mDay;
	}

	/**
	 * Code 2 makes FuncInfoAdapter cast to this and show the session layout.
	 */
	@Override
	public int typeOfResult() {
		return 2;
	}
}
