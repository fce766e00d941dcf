/*
 * Runs a loyalty check-in card: up to 20 box images, of which the first checkInsRequired are shown
 * and filled according to the stored count taken modulo that number. A code comes either from the
 * barcode scanner through onActivityResult or from the manual entry dialog. It is checked by
 * CheckQrCode, and then setCheckInBox updates LAST_CHECK_IN and QR_CHECKIN_COUNT in
 * GlobalConfigManager. A check-in that does not complete the card sends a background register
 * request. A check-in that completes it starts ProcessPostCheckIn, which saves its commit URL
 * under "checkinurl" before sending and removes it only on a response of 1, so onResume offers a
 * retry while the URL remains. Many fields are static and shared with the static helpers and
 * threads, so they depend on onCreate having run first.
 */
package com.zallador.theplayerslounge.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.adapter.VoucherInfoAdapter;
import com.zallador.theplayerslounge.dataparser.ApDataParams;
import com.zallador.theplayerslounge.dataparser.BuSalonApp;
import com.zallador.theplayerslounge.dataparser.DataParse;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.entities.MasterManageDataVouchers;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.network.HttpNetServices;
import com.zallador.theplayerslounge.utilities.CheckQrCode;
import com.zallador.theplayerslounge.utilities.Logger;
import com.zallador.theplayerslounge.utilities.SwitchManager;
import com.zallador.theplayerslounge.utilities.UtilitySystem;

import java.util.ArrayList;
import java.util.List;

public class AcCheckIn extends BaseActivity implements View.OnClickListener {

	private static Dialog dialogVoucher;
	/**
	 * Copy of QR_CHECKIN_COUNT taken in commitNewVoucher and put into the commit URL as
	 * checkincount.
	 */
	private static int nNumberOfCheckIns;
	private static List<ImageView> imgCheckIns;
	private static ImageView imgCheck1, imgCheck2, imgCheck3, imgCheck4, imgCheck5, imgCheck6, imgCheck7, imgCheck8, imgCheck9, imgCheck10, imgCheck11, imgCheck12, imgCheck13, imgCheck14, imgCheck15, imgCheck16, imgCheck17, imgCheck18,
			imgCheck19, imgCheck20, imgCloseIcon;
	/**
	 * Set at the start of onCreate; onActivityResult passes scan results through this reference.
	 */
	public static AcCheckIn Instance;
	public static Context baseContext;

	/**
	 * Box count per card, from the "checkinsrequired" switch with a default of 6; it is used as a
	 * modulus and as the number of boxes shown, and there are 20 boxes to index.
	 */
	private static int checkInsRequired;
	private TextView txvTitle;
	private static Context mContext;
	private Activity mActivity;
	private String checkInTerms;

	private static MasterDataInstance objData;
	private static GlobalConfigManager config;
	private static ListView listViewVoucher;
	private static VoucherInfoAdapter voucherAdapter;
	private static ProgressBar progressBarLoading;
	private static MasterManageDataVouchers MasterListVoucher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Instance and baseContext are set before super.onCreate, so they are ready for any later
		// static use such as RegisterCheckin's network check.
		Instance = this;
		baseContext = getBaseContext();
		mActivity = getParent();

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ac_check_in);

		findViewById(R.id.btn_burger).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AcTabMenu.slidingMenu.toggle();
			}
		});
		
		findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AcTabMenu.tabHost.setCurrentTab(0);
				AcTabMenu.activeButton(0);
			}
		});
		
		
		if (SwitchManager.GetSwitch("tab_loy")) {
			findViewById(R.id.hamishness).setVisibility(View.GONE);
		}
		if (SwitchManager.GetSwitch("home_buttons")) {
			findViewById(R.id.btn_back_from_checkin).setVisibility(View.VISIBLE);
		}
		else {
			findViewById(R.id.btn_back_from_checkin).setVisibility(View.GONE);
		}

		// Alert dialogs built from mContext use the activity two levels up the parent chain.
		mContext = getParent().getParent();

		config = new GlobalConfigManager(this);
	
		objData = BuSalonApp.getMasterData(config.getBoolean("GET_DATA_FROM_XML", false));
		
		ApDataParams Param = new ApDataParams();
		Param.getQRCodes(this);

		txvTitle = (TextView) findViewById(R.id.txv_title);
		// Uses the configured check-in title when it is non-empty, otherwise "Check-In".
		if (objData.getCheckinText() != null && objData.getCheckinText().length() > 0) {
			txvTitle.setText(objData.getCheckinText());
		}
		else {
			txvTitle.setText("Check-In");
		}

		checkInsRequired = SwitchManager.GetInt("checkinsrequired", 6);
		checkInTerms = objData.getCheckinTerms();
		// init must run before showCheckedInBoxes, because the latter indexes imgCheckIns, which
		// init fills.
		init();
		showCheckedInBoxes();
	}

	protected void init() {
		findViewById(R.id.btn_back_from_checkin).setOnClickListener(this);
		findViewById(R.id.btn_scan).setOnClickListener(this);
		findViewById(R.id.btn_check_code).setOnClickListener(this);
		findViewById(R.id.btn_get_vouchers).setOnClickListener(this);
		findViewById(R.id.btn_terms).setOnClickListener(this);
		imgCheck1 = (ImageView) findViewById(R.id.img_checkIn1);
		imgCheck2 = (ImageView) findViewById(R.id.img_checkIn2);
		imgCheck3 = (ImageView) findViewById(R.id.img_checkIn3);
		imgCheck4 = (ImageView) findViewById(R.id.img_checkIn4);
		imgCheck5 = (ImageView) findViewById(R.id.img_checkIn5);
		imgCheck6 = (ImageView) findViewById(R.id.img_checkIn6);
		imgCheck7 = (ImageView) findViewById(R.id.img_checkIn7);
		imgCheck8 = (ImageView) findViewById(R.id.img_checkIn8);
		imgCheck9 = (ImageView) findViewById(R.id.img_checkIn9);
		imgCheck10 = (ImageView) findViewById(R.id.img_checkIn10);
		imgCheck11 = (ImageView) findViewById(R.id.img_checkIn11);
		imgCheck12 = (ImageView) findViewById(R.id.img_checkIn12);
		imgCheck13 = (ImageView) findViewById(R.id.img_checkIn13);
		imgCheck14 = (ImageView) findViewById(R.id.img_checkIn14);
		imgCheck15 = (ImageView) findViewById(R.id.img_checkIn15);
		imgCheck16 = (ImageView) findViewById(R.id.img_checkIn16);
		imgCheck17 = (ImageView) findViewById(R.id.img_checkIn17);
		imgCheck18 = (ImageView) findViewById(R.id.img_checkIn18);
		imgCheck19 = (ImageView) findViewById(R.id.img_checkIn19);
		imgCheck20 = (ImageView) findViewById(R.id.img_checkIn20);

		// List order sets the box index: entry i is the (i+1)th box that changeCheckinBox fills.
		imgCheckIns = new ArrayList<ImageView>(20);
		imgCheckIns.add(imgCheck1);
		imgCheckIns.add(imgCheck2);
		imgCheckIns.add(imgCheck3);
		imgCheckIns.add(imgCheck4);
		imgCheckIns.add(imgCheck5);
		imgCheckIns.add(imgCheck6);
		imgCheckIns.add(imgCheck7);
		imgCheckIns.add(imgCheck8);
		imgCheckIns.add(imgCheck9);
		imgCheckIns.add(imgCheck10);
		imgCheckIns.add(imgCheck11);
		imgCheckIns.add(imgCheck12);
		imgCheckIns.add(imgCheck13);
		imgCheckIns.add(imgCheck14);
		imgCheckIns.add(imgCheck15);
		imgCheckIns.add(imgCheck16);
		imgCheckIns.add(imgCheck17);
		imgCheckIns.add(imgCheck18);
		imgCheckIns.add(imgCheck19);
		imgCheckIns.add(imgCheck20);

		// All 20 boxes are hidden, then the first checkInsRequired are shown; with the default 6,
		// boxes 1 to 6 are visible.
		for (ImageView iv : imgCheckIns) {
			iv.setVisibility(View.GONE);
		}
		for (int i = 0; i < checkInsRequired; i++) {
			imgCheckIns.get(i).setVisibility(View.VISIBLE);
		}
	}

	private static void resetAllCheckInBoxes() {
		for (ImageView iv : imgCheckIns) {
			iv.setImageResource(R.drawable.check_in_inactive);
		}
	}

	private void showCheckedInBoxes() {
		int checkIns = config.getInt("QR_CHECKIN_COUNT", 0);
		// Only the progress on the current card is drawn; for example, 14 stored check-ins with 6
		// required gives 14 % 6 = 2 filled boxes.
		int number = checkIns % checkInsRequired;
		changeCheckinBox(number);
	}

	/**
	 * Resets every box to inactive, then marks the first checkInNumber boxes active; 0 leaves all
	 * boxes inactive.
	 */
	private static void changeCheckinBox(int checkInNumber) {
		resetAllCheckInBoxes();
		for (int i = 0; i < checkInNumber; i++) {
			imgCheckIns.get(i).setImageResource(R.drawable.check_in_active);
		}
	}

	private void setCheckInBox(int checkInResult) {
		if(checkInResult == Constants.QRCODE_VALID) {
			// The once-per-day limit compares the day of the year with the saved LAST_CHECK_IN,
			// and it is applied only when the "loyalty_once_daily" switch is on.
			int nLastCheckIn = CheckQrCode.getDayOfYear();
			boolean bScanOnce = SwitchManager.GetSwitch("loyalty_once_daily");
			if(nLastCheckIn == config.getInt("LAST_CHECK_IN", 0) && bScanOnce) {
				showCheckInMessage("Already checked in today, check in is only permitted once per day.");
				return;
			}

			// The day is saved before the count, so a valid code always records today's day even
			// though the limit may be off.
			config.saveInt("LAST_CHECK_IN", nLastCheckIn);
			// Example with 6 required: a stored 5 becomes 6, 6 % 6 = 0, and the completion branch
			// runs; a stored 6 becomes 7, and 1 box is filled.
			int checkIns = config.getInt("QR_CHECKIN_COUNT", 0) + 1;
			int number = checkIns % checkInsRequired;
			changeCheckinBox(number);

			// The incremented total is stored and never reset here, so later cards are drawn from
			// the same count by modulo.
			config.saveInt("QR_CHECKIN_COUNT", checkIns);
			
			if(number == 0) {
				Toast.makeText(getApplicationContext(), "Thank you! We are validating your reward..", Toast.LENGTH_SHORT).show();
				resetAllCheckInBoxes();
				// Commit to the server only once all boxes are filled
				commitNewVoucher();
			}
			else {
				// Only non-completing check-ins send the register request; the completing one goes
				// through commitNewVoucher instead.
				RegisterCheckin();
				showCheckInMessage("You just checked in!");
			}
		}
		else {
			showCheckInMessage("This code is not valid!");
		}
	}
	
	/**
	 * Does nothing without a network connection; otherwise a plain thread sends the register GET
	 * using APP_ID and INSTANCE_ID from the static config, and any failure is only printed.
	 */
	public static void RegisterCheckin() {
		if(UtilitySystem.isConnectedNetwork(baseContext)) {
			Thread BackgroundRegister = new Thread(new Runnable() {
				public void run() {
					try {
						String strAppId = config.getString("APP_ID", "");
						String strInstanceId = config.getString("INSTANCE_ID", "");
						Logger.info("REGISTER CHECKIN instanceid:" + strInstanceId);
						HttpNetServices.executeHttpGet("http://api.appservices.example/register.aspx?action=checkin&appid=" + strAppId + "&instanceid=" + strInstanceId + "&device=android");
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			BackgroundRegister.start();
		}
	}
	
	private static void showCheckInMessage(String strText) {
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		ab.setTitle("Check In");
		ab.setMessage(strText);
		ab.setCancelable(true);
		ab.setPositiveButton("OK", null);
		ab.create().show();
	}
	
	/**
	 * Not cancelable, so the user must press OK; the stored "checkinurl" stays and onResume offers
	 * the retry.
	 */
	private static void showCheckInFailToGetVoucher() {
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		ab.setTitle("Could not validate");
		ab.setMessage("Your check-ins could not be validated - please check you have an internet connection - we will try to validate your checkin again when you next return to this page.");
		ab.setCancelable(false);
		ab.setPositiveButton("OK", null);
		ab.create().show();
	}
	
	private static void showCheckServerIssue() {
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		ab.setTitle("An error occurred");
		ab.setMessage("Your check-ins were sent, but could not be validated. Please contact us.");
		ab.setCancelable(false);
		ab.setPositiveButton("OK", null);
		ab.create().show();
	}

	/**
	 * Check in with input code
	 * @param strCode
	 */
	public void checkInWithEnterCode(String strCode) {
		// Manual entry and scanning go through the same check and then setCheckInBox.
		int checkInResult = CheckQrCode.checkInWithQRCodeResult(strCode);
		setCheckInBox(checkInResult);

		Logger.error("checkInWithEnterCode Valid or Not :: " + checkInResult);
	}
	
	/**
	 * Check in with Scan Code.
	 * @param strQRScanResult
	 */
	public void checkInWithQRCodeScan(String strQRScanResult) {
		int checkInResult = CheckQrCode.checkInWithQRCodeResult(strQRScanResult);
		setCheckInBox(checkInResult);

		Logger.error("checkInWithQRCodeScan Valid or Not :: " + checkInResult);
	}
	
	/**
	 * Open Activity VoucherList-> See Detail of Voucher.
	 */
	private void performGetVouchersInfo() {
		Intent i = new Intent(this, AcVoucherList.class);
		i.putExtra("showback", true);
		((TabGroupActivity) getParent()).startChildActivity("AcVoucherList", i);
	}

	/**
	 * Takes the count after it was saved in setCheckInBox, so the commit carries the total that
	 * just completed the card.
	 */
	private void commitNewVoucher() {
		nNumberOfCheckIns = config.getInt("QR_CHECKIN_COUNT", 0);
		new ProcessPostCheckIn(mContext).execute();
	}

	@Override
	protected void onResume() {
		// Boxes are redrawn on each resume from the stored count, and a leftover "checkinurl"
		// means a commit has not been confirmed yet.
		showCheckedInBoxes();

		super.onResume();

		String strCommitUrl = config.getString("checkinurl", "");
		if (!strCommitUrl.equalsIgnoreCase("")) {
			showRegetVouchers();
		}
	}

	private void showRegetVouchers() {
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		ab.setTitle("Unclaimed check in found.");
		ab.setMessage("We will now attempt to validate. An internet connection is needed.");
		ab.setCancelable(true);
		ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The retry reuses the saved URL, so it sends the same checkincount as the first
				// attempt.
				new ProcessPostCheckIn(mContext).execute();
			}
		});
		ab.create().show();
	}

	private void showDialogCheckinCode() {
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		ab.setTitle("Enter Code");
		ab.setMessage("Enter code to check in manually");
		final EditText input = new EditText(this);
		ab.setView(input);
		ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String strResult = input.getText().toString();
				checkInWithEnterCode(strResult);
				// The keyboard is hidden after the check has run, using the same mContext as the
				// dialog.
				UtilitySystem.forceHideKeyboard(mContext, input);
			}
		});

		ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		ab.show();
	}
	
	/**
	 * @param	code
	 * @param	resultCode
	 * @param	data
	 */
	protected void onActivityResult(int code, int resultCode, Intent data) {
		// A null result means the request did not come from the barcode integrator, so it is
		// passed to the superclass.
		IntentResult result = IntentIntegrator.parseActivityResult(code, resultCode, data);

		if (result != null) {
			if (resultCode == RESULT_OK) {
				String scanResult = data.getStringExtra("SCAN_RESULT");

				Toast.makeText(this, scanResult, Toast.LENGTH_SHORT).show();

				// Goes through Instance, the most recently created AcCheckIn, rather than this.
				Instance.checkInWithQRCodeScan(scanResult);
			}
		}
		else {
			// Not a scan result, let the base class handle it
			super.onActivityResult(code, resultCode, data);
		}
	}
	
	public void onClick(View v) {
		TabGroupActivity parentActivity = (TabGroupActivity) getParent();
		switch (v.getId()) {
			case R.id.btn_back_from_checkin:
				finish();
				break;
			case R.id.btn_check_code:
				showDialogCheckinCode();
				break;
			case R.id.btn_scan:
				// The scanner is started with the parent activity as its host.
				IntentIntegrator integrator = new IntentIntegrator(getParent());
				integrator.setDesiredBarcodeFormats("QR_CODE");
				integrator.setPrompt("Scan a QR");
				integrator.setBeepEnabled(true);
				integrator.setBarcodeImageEnabled(true);
				integrator.initiateScan();
				break;
			case R.id.btn_get_vouchers:
				Intent i = new Intent(this, AcVoucherList.class);
				i.putExtra("showback", true);
				parentActivity.startChildActivity("AcVoucherList", i);
				break;
			case R.id.btn_terms:
				 
				// The terms dialog uses mActivity, the direct parent, and shows checkInTerms read
				// from the master data in onCreate.
				AlertDialog.Builder ab = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
				ab.setTitle("Terms Apply");
				ab.setMessage(checkInTerms); 
				ab.setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});

				ab.show();
				break;
		}
	}
	private static class ProcessGetVoucher {
		private final Context context;

		public ProcessGetVoucher(Context con) {
			context = con;
		}

		private void execute() {
			new ShowItems().execute((Void) null);
		}

		public class ShowItems extends AsyncTask<Void, Void, Message> {

			// Before running code in separate thread
			@Override
			protected void onPreExecute() {

			}

			// The code to be executed in a background thread.
			@Override
			protected Message doInBackground(Void... params) {
				Message msg = new Message();
				try {
					String strInstanceId = config.getString("INSTANCE_ID", "");
					String url = "http://api.appservices.example/getvouchers.aspx?instanceid=" + strInstanceId;
					String strRet = HttpNetServices.executeHttpGet(url);

					if (strRet != null) {
						DataParse.instance.getDataVoucher(strRet);
					}
					msg.what = 1;
				}
				catch (Exception e) {
					Logger.error("Exception getVoucher");
				}

				return msg;
			}

			// After executing the code in the thread
			@Override
			protected void onPostExecute(Message msg) {
				if (msg.what == 1) {
					voucherAdapter.notifyDataSetChanged();

					listViewVoucher.setVisibility(View.VISIBLE);
					progressBarLoading.setVisibility(View.GONE);
				}
			}
		}
	}

	private class ProcessPostCheckIn {
		private final Context context;
		private int nResponeCode;

		public ProcessPostCheckIn(Context con) {
			context = con;
		}

		private void execute() {
			new ShowItems().execute((Void) null);
		}

		public class ShowItems extends AsyncTask<Void, Void, Message> {

			// Before running code in separate thread
			@Override
			protected void onPreExecute() {

			}

			// The code to be executed in a background thread.
			@Override
			protected Message doInBackground(Void... params) {
				Message msg = new Message();
				try {
					String strCommitUrl = "";
					// The URL is built and saved only when none is stored, before the request is
					// sent; a failed request therefore leaves it for the onResume retry, and a
					// stored one is reused unchanged.
					if (config.getString("checkinurl", "").equalsIgnoreCase("")) {
						String strAppId = config.getString("APP_ID", "");
						String strInstanceId = config.getString("INSTANCE_ID", "");
						strCommitUrl = "http://api.appservices.example/checkin.aspx?appid=" + strAppId + "&instanceid=" + strInstanceId + "&checkincount=" + nNumberOfCheckIns;
						config.saveString("checkinurl", strCommitUrl);
					}
					else {
						strCommitUrl = config.getString("checkinurl", "");
					}
					String strRet = HttpNetServices.executeHttpGet(strCommitUrl);

					Logger.error("strRet post Voucer ::: " + strRet);
					// The body, with newlines removed, must be a plain integer; null or
					// non-numeric text throws, msg.what stays 0, and the failure dialog is shown.
					nResponeCode = Integer.parseInt(strRet.replace("\n", ""));
					msg.what = 1;
				}
				catch (Exception e) {
					Logger.error("Exception post voucher AcCheckIn");
				}

				return msg;
			}

			// After executing the code in the thread
			@Override
			protected void onPostExecute(Message msg) {
				if (msg.what == 1) {
					// Response 1 opens the voucher list and clears the saved URL; -1 shows the
					// server-issue dialog and keeps the URL; any other value does nothing.
					if (1 == nResponeCode) {
						performGetVouchersInfo();
						config.remove("checkinurl");
					}
					else if ( -1 == nResponeCode) {
						showCheckServerIssue();
					}
				}
				else {
					// Reached when the GET or the parse threw, so the saved URL stays for the next
					// resume.
					showCheckInFailToGetVoucher();
				}
			}
		}
	}
}
