package com.zallador.theplayerslounge.utilities;

import com.zallador.theplayerslounge.screens.Constants;

import java.util.Calendar;

public class CheckQrCode {


	public static int getDayOfYear() {
		int doy = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		Logger.error("day of year ::: " + doy);

		return doy;
	}
	
	/**
	 * Returns QRCODE_VALID if the trimmed, lower-cased result matches an entry of the comma list under "vcs",
	 * else QRCODE_INVALID. The entries are compared as stored, without trimming or lower-casing.
	 */
	public static int checkInWithQRCodeResult(String result) {
		result = result.toLowerCase().trim();
		if (SwitchManager.ContainsKey("vcs")) {
			String[] validVoucherCodes = SwitchManager.GetValue("vcs").split(",");

			for (String x : validVoucherCodes) {
				if(x.equals(result)){
					return Constants.QRCODE_VALID;
				}
			}
		}
		
		return Constants.QRCODE_INVALID;

	}

}
