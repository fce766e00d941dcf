/*
 * Keeps the device's voucher list in memory, loaded from and saved back to the config store as a
 * JSON array under "vouchers". RefreshVouchers merges in vouchers fetched from the remote service,
 * keyed by voucher code. CloseVoucher marks one voucher redeemed locally, then reports it to the
 * service on a background thread. Both requests carry the stored INSTANCE_ID.
 */
package com.zallador.theplayerslounge.utilities;

import android.content.Context;

import com.google.gson.Gson;
import com.zallador.theplayerslounge.entities.EnVoucher;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.network.HttpNetServices;

import java.util.ArrayList;
import java.util.List;

public class VoucherManager {

	private List<EnVoucher> Vouchers;
	private GlobalConfigManager config;

	public VoucherManager(GlobalConfigManager gc) {
		this.config = gc;

		// Loading here ensures Vouchers is non-null for every other method.
		loadVouchersFromPref();
	}

	public void CloseVoucher(EnVoucher voucher, Context context) {
		voucher.redeemed = "1";
		// The redeemed flag is saved before the network call, so the local change holds even when
		// offline or when the request fails.
		SaveVouchers();

		closeVoucherApi(voucher.voucher_code, context);
	}

	private void closeVoucherApi(final String voucher_code, Context context) {
		// test to see if we have an internet connection
		if (!UtilitySystem.isConnectedNetwork(context)) return;

		// The request runs off the calling thread, and any failure in it is only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String iid = config.getString("INSTANCE_ID", "");
					Logger.info("Close voucher on API: " + iid);
					HttpNetServices
							.executeHttpGet("http://api.voucher-service.example/closevoucher.aspx?voucherid="
									+ voucher_code + "&instanceid=" + iid);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public List<EnVoucher> GetOpenVouchers() {
		List<EnVoucher> openVouchers = new ArrayList<EnVoucher>();
		for (EnVoucher v : Vouchers) {
			// Only "0", compared case-insensitively, counts as open, and CloseVoucher sets "1".
			if (v.redeemed.equalsIgnoreCase("0"))
				openVouchers.add(v);
		}
		return openVouchers;
	}

	private void loadVouchersFromPref() {
		Vouchers = new ArrayList<EnVoucher>();

		String vouchersJson = config.getString("vouchers", "");
		Logger.info("Loaded from pref " + vouchersJson);

		// An empty or missing entry skips parsing and leaves the list empty.
		if (!vouchersJson.isEmpty()) {
			Gson gson = new Gson();

			for (EnVoucher vc : gson.fromJson(vouchersJson, EnVoucher[].class)) {
				Vouchers.add(vc);
			}
		}
	}

	public void SaveVouchers() {
		Gson gson = new Gson();
		String vouchersJson = gson.toJson(Vouchers.toArray());
		config.saveString("vouchers", vouchersJson);
		Logger.info("Saved to pref " + vouchersJson);
	}

	private Boolean hasCode(String code) {
		for (EnVoucher vc : Vouchers) {
			// Codes compare case-insensitively, so "ab12" and "AB12" count as the same voucher.
			if (vc.voucher_code.equalsIgnoreCase(code))
				return true;
		}
		return false;
	}

	/**
	 * Returns -1 when the response is null or any exception is thrown, 1 if at least one unseen
	 * code was added, and 2 otherwise. Unlike closeVoucherApi, the request runs on the caller's
	 * thread. For example, with stored codes A and B and a response holding a and C, only C is
	 * added and 1 is returned.
	 */
	public int RefreshVouchers() {
		Boolean hadNew = false;

		try {
			String response = HttpNetServices
					.executeHttpGet("http://api.voucher-service.example/getvouchers.aspx?apiversion=2&instanceid="
							+ config.getString("INSTANCE_ID", ""));

			if (response != null) {
				Gson gson = new Gson();

				EnVoucher[] newVouchers = gson.fromJson(response, EnVoucher[].class);

				for (EnVoucher newVoucher : newVouchers) {
					if (!hasCode(newVoucher.voucher_code)) {
						Vouchers.add(newVoucher);
						hadNew = true;
					}
				}
				// The list is saved even when nothing new arrived.
				SaveVouchers();
			} else {
				return -1;
			}

		} catch (Exception e) {
			Logger.error("Exception getVoucher " + e);
			return -1;
		}

		if (hadNew)
			return 1;
		else
			return 2;
	}

}//end class
