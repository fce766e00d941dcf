/*
 * Wraps one EnExtraInfo as a list entry of the fourth info type, which FuncInfoAdapter renders as
 * a trimmed title and description.
 */
package com.zallador.theplayerslounge.funcInfo;

import com.zallador.theplayerslounge.entities.EnExtraInfo;
import com.zallador.theplayerslounge.screens.Constants;

public class EnIExtraInfo implements IObjectInfo {
	private EnExtraInfo extraInfo;

	public EnExtraInfo getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(EnExtraInfo extraInfo) {
		this.extraInfo = extraInfo;
	}

	@Override
	public int typeOfResult() {
		return Constants.INFO_TYPE4;
	}

}
