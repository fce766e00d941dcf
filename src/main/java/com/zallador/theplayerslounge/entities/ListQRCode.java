/*
 * Holds one shared list of QR code entries, reached through getMasterList, which creates the
 * instance on its first call. The private constructor prevents any other instances.
 */
package com.zallador.theplayerslounge.entities;

import java.util.ArrayList;
import java.util.List;

public class ListQRCode {
	private List<EnQRCode> listQrCodes = new ArrayList<EnQRCode>();
	private static ListQRCode MasterListQR = null;

	private ListQRCode() {
	}

	public static ListQRCode getMasterList() {
		if (MasterListQR == null) {
			MasterListQR = new ListQRCode();
		}
		return MasterListQR;
	}

	public List<EnQRCode> getListQrCodes() {
		return listQrCodes;
	}

	public void setListQrCodes(List<EnQRCode> listQrCodes) {
		this.listQrCodes = listQrCodes;
	}

}
