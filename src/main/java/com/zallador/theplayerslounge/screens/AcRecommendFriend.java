/*
 * Shows the referral screen inside a tab group: switches decide which header buttons and share
 * rows appear, and the app's master data supplies the referral messages and the special-offer
 * title. Each share button builds its text by putting the saved REF_ID into a message template,
 * then sends it through an e-mail chooser, an SMS intent or a dialog that holds a WebView. When
 * the incentive switch is on and no ref_entered flag is saved, the user is asked for a referral
 * code. Both dialog answers run ProcessRefId, whose background request stores the returned code as
 * REF_ID and then shows it through doneGettingRef on the static Instance.
 */
package com.zallador.theplayerslounge.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.adapter.VoucherInfoAdapter;
import com.zallador.theplayerslounge.dataparser.BuSalonApp;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.entities.MasterManageDataVouchers;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.network.HttpNetServices;
import com.zallador.theplayerslounge.utilities.Logger;
import com.zallador.theplayerslounge.utilities.SwitchManager;

import java.net.URLEncoder;

public class AcRecommendFriend extends BaseActivity implements View.OnClickListener {
	public static String messageNumber = "";
	private GlobalConfigManager config;
	private Context mContext;
	private LinearLayout llLine;
	private MasterDataInstance objData;
	private TextView txvUniqueCode;
	private TextView txvTitle;
	/**
	 * Set in onCreate to the most recently created screen, so the background task's result can
	 * reach it without holding its own reference.
	 */
	private static AcRecommendFriend Instance;
	/**
	 * The hosting activity from getParent(); dialogs use it as their window context, and
	 * performGetVouchersInfo casts it to TabGroupActivity.
	 */
	Activity mParentActivity;
	private static MasterManageDataVouchers MasterListVoucher;
	// Voucher PopUp
	private static ListView listViewVoucher;
	private static VoucherInfoAdapter voucherAdapter;
	private static Dialog dialogVoucher;
	private static ProgressBar progressBarLoading;
	private static ImageView imgCloseIcon;
	private Button btnEnterReferral;
	/**
	 * Once true, the enter-referral button and its divider line stay hidden; onCreate sets it when
	 * ref_entered is "1".
	 */
	private boolean hideRec = false;
	/**
	 * Code typed in the referral dialog, trimmed; while it is empty the request is sent without a
	 * referrer parameter.
	 */
	String strReffCode = "";
	EditText edtReffCode;
	public static EditText edtContact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_recommend_friend);
		// Must be set before any dialog can start ProcessRefId, because onPostExecute reaches the
		// screen through this field.
		Instance = this;

		findViewById(R.id.btn_burger).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AcTabMenu.slidingMenu.toggle();
			}
		});
		findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AcTabMenu.tabHost.setCurrentTab(0);
				AcTabMenu.activeButton(0);
			}
		});

		// With mnu_sha on, the hamishness view shows and the back button hides; the home_buttons
		// check runs afterwards, so when both switches are on the back button is visible again.
		if (SwitchManager.GetSwitch("mnu_sha"))
			findViewById(R.id.hamishness).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.hamishness).setVisibility(View.GONE);

		if (SwitchManager.GetSwitch("mnu_sha"))
			findViewById(R.id.btn_back_from_recommend).setVisibility(View.GONE);

		if (SwitchManager.GetSwitch("home_buttons"))
			findViewById(R.id.btn_back_from_recommend).setVisibility(View.VISIBLE);
		
		btnEnterReferral = (Button) findViewById(R.id.btn_enter_referral);

		mContext = this;
		// The referral dialog, the web share dialog and the voucher screen all depend on this
		// parent activity.
		mParentActivity = getParent();

		findViewById(R.id.btn_back_from_recommend).setOnClickListener(this);
		findViewById(R.id.send_email).setOnClickListener(this);
		findViewById(R.id.send_facebook).setOnClickListener(this);
		findViewById(R.id.send_text).setOnClickListener(this);
		findViewById(R.id.send_twitter).setOnClickListener(this);
		findViewById(R.id.btn_get_vouchers).setOnClickListener(this);

		btnEnterReferral = (Button) findViewById(R.id.btn_enter_referral);
		btnEnterReferral.setOnClickListener(this);

		llLine = (LinearLayout) findViewById(R.id.linear_line_rf);

		if (!SwitchManager.GetSwitch("a_share_on_twitter")) {
			findViewById(R.id.layout_share_on_twitter).setVisibility(View.GONE);
		}

		txvUniqueCode = (TextView) findViewById(R.id.txv_unique_code);
		txvTitle = (TextView) findViewById(R.id.txv_title);

		config = new GlobalConfigManager(this);
		// The boolean selects where BuSalonApp loads the master data from; the null checks below
		// cover a missing result or missing referral section.
		objData = BuSalonApp.getMasterData(config.getBoolean("GET_DATA_FROM_XML", false));

		// Without the incentive switch the instructions and personal code are hidden; with it, an
		// empty ref_entered flag opens the code prompt at once, and any other value shows the
		// saved REF_ID.
		if (!SwitchManager.GetSwitch("sha_incentive")) {
			updateAppearance();
			findViewById(R.id.layout_share_instructions).setVisibility(View.GONE);
			findViewById(R.id.layout_ref_code).setVisibility(View.GONE);
		} else {

			// ref_entered holds "1" after a code is submitted, "-1" after No Code, and is removed
			// when a request gets no answer, which brings the prompt back next time.
			if (config.getString("ref_entered", "").length() == 0) {
				// ask for it
				dialogEnterRefferalCode();
			} else {
				txvUniqueCode.setText(config.getString("REF_ID", ""));
			}
			
			if (objData != null && objData.getObjReferral() != null) {
				txvTitle.setText(objData.getObjReferral().getSpecialoffer());
			}
		}

		Logger.info("Acr Crt ref_ent = " + config.getString("ref_entered", ""));
		
		// Only "1" (a code was submitted) hides the button; "-1" from No Code leaves it visible so
		// a code can still be entered later.
		if(!hideRec)
			if (config.getString("ref_entered", "").equalsIgnoreCase("1")) {
				hideRec = true;
			}
		if (hideRec) {
			Logger.info("Hiding btn");
			findViewById(R.id.btn_enter_referral).setVisibility(View.GONE);
			llLine.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the hidden state each time the screen comes back to the front.
		if (hideRec) {
			Logger.info("Hiding btn");
			findViewById(R.id.btn_enter_referral).setVisibility(View.GONE);
			llLine.setVisibility(View.GONE);
		}
		
	}

	private void updateAppearance() {
	}

	/**
	 * Calls each socialy channel page in web view.
	 * 
	 * @param target
	 *            tartet social media
	 */
	private void WebShare(String target) {
		// The WebView lives inside an AlertDialog on the parent activity; reporting itself as a
		// text editor lets the soft keyboard serve the page's input fields inside the dialog.
		AlertDialog.Builder ad = new AlertDialog.Builder(getParent(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		WebView objWebView = new WebView(ad.getContext()) {
			@Override
			public boolean onCheckIsTextEditor() {
				return true;
			}
		};
		objWebView.getSettings().setJavaScriptEnabled(true);
		// The share page receives the channel name plus the saved APP_ID and INSTANCE_ID; for
		// example WebShare("twitter") sends svc=twitter.
		objWebView.loadUrl("https://api.sharelink.example/webshare.aspx?svc=" + target + "&appid=" + config.getString("APP_ID", "") + "&instanceid=" + config.getString("INSTANCE_ID", ""));

		objWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The WebView's error description is appended to the connection warning.
				Toast.makeText(view.getContext(), "Your Internet Connection May not be active Or " + description, Toast.LENGTH_LONG).show();
			}
		});
		ad.setView(objWebView);
		ad.setNegativeButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.show();
	}

	/**
	 * Perform Ahare App,Email And SMS
	 */
	@Override
	public void onClick(View v) {

		// REF_ID stays empty until a referral request succeeds; the e-mail text has the word refid
		// replaced, the Facebook text the braced {refid}.
		String refId = config.getString("REF_ID", "");
		String email = "";
		String facebook = "";

		if (objData != null && objData.getObjReferral() != null) {

			if (objData != null) {
				email = objData.getObjReferral().getEmail().getMessage().replace("refid", refId);
				facebook = objData.getObjReferral().getFacebook().getMessage().replace("{refid}", refId);
			}

			Logger.error(facebook);

			// Every case runs only when referral data exists; otherwise any click, the back button
			// included, shows the problem toast.
			switch (v.getId()) {

			case R.id.btn_back_from_recommend:
				finish();
				break;

			case R.id.btn_enter_referral:
				dialogEnterRefferalCode();
				break;

			case R.id.btn_get_vouchers:
				performGetVouchersInfo();
				break;

			case R.id.send_email:
				// ACTION_SEND with text/plain goes through a chooser, so the user picks the mail
				// or sharing app.
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, objData.getObjReferral().getEmail().getSubject());
				i.putExtra(android.content.Intent.EXTRA_TEXT, email);
				mContext.startActivity(Intent.createChooser(i, "Send mail..."));
				break;

			case R.id.send_facebook:
				WebShare("facebook");
				break;

			case R.id.send_text:
				dialogSendMessage();
				break;

			case R.id.send_twitter:
				WebShare("twitter");
				break;
			}

		} else {
			Toast.makeText(mContext, "There was a problem!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Both answers start a ProcessRefId request: Submit with a non-empty code sends it as the
	 * referrer, while No Code saves "-1" and asks only for the user's own code. An empty
	 * submission starts nothing and the dialog closes.
	 */
	private void dialogEnterRefferalCode() {
		final AlertDialog.Builder alert = new AlertDialog.Builder(mParentActivity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		alert.setTitle("Do you have a referral code?");
		alert.setMessage("You may have been referred by someone with a code.\n\n Enter the code you were given here:");

		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		alert.setView(input);

		alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String strInput = input.getText().toString();

				if (strInput != null && strInput.length() > 0) {
					strReffCode = strInput.trim();
					// The button is hidden before the request runs, so it stays hidden even if the
					// request fails; on the next onCreate the ref_entered check decides it again.
					btnEnterReferral.setVisibility(View.GONE);
					// call ref id
					ProcessRefId task = new ProcessRefId(mParentActivity);
					task.execute();
				}

			}
		});

		alert.setNegativeButton("No Code", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// "-1" is non-empty, so onCreate will not prompt again, but it is not "1", so the
				// enter-referral button stays visible.
				config.saveString("ref_entered", "-1");
				// call ref id
				ProcessRefId task = new ProcessRefId(mParentActivity);
				task.execute();
			}
		});

		alert.show();
	}

	private void dialogSendMessage() {
		String refId = config.getString("REF_ID", "");
		// The SMS template has the word refid replaced by the saved REF_ID, which is empty before
		// the first successful request.
		String sms = objData.getObjReferral().getSms().replace("refid", refId);

		// smsto: with no number opens the messaging app with only the body filled in, leaving the
		// recipient to the user.
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", sms);
		startActivity(intent);
	}

	private void performGetVouchersInfo() {

		Intent ii = new Intent(AcRecommendFriend.this, AcVoucherList.class);
		ii.putExtra("showback", true);
		// The cast requires the screen to be hosted in a TabGroupActivity, which then runs the
		// voucher list as its child.
		TabGroupActivity parentActivity = (TabGroupActivity) mParentActivity;
		parentActivity.startChildActivity("AcVoucherList", ii);
	}

	/*************************************************************************************************/
	/********************************* Rerfferal ID Logic *******************************************/
	/*************************************************************************************************/

	public class ProcessRefId {
		private final Context context;

		public ProcessRefId(Context c) {
			this.context = c;
		}

		/**
		 * Each call builds a new ShowItems, since an AsyncTask instance can run only once.
		 */
		public void execute() {
			new ShowItems().execute((Void) null);
		}

		/**
		 * Runs the referral request off the UI thread and reports back through Message.what: 1 for
		 * an answer, 0 otherwise.
		 */
		public class ShowItems extends AsyncTask<Void, Void, Message> {
			protected Message doInBackground(Void... voids) {
				Message message = new Message();
				try {

					// The app id comes from the master data and the instance id from saved config;
					// a typed code adds a third parameter.
					String strUrl = "https://api.sharelink.example/getreferralcode.aspx?appid=" + objData.getAppID();

					strUrl = strUrl + "&instanceid=" + config.getString("INSTANCE_ID", "");

					if (strReffCode.length() > 0) {
						// The flag is saved before the request; a request that gets no answer
						// clears it again, so the prompt returns.
						config.saveString("ref_entered", "1");
						// URL-encoded so a code containing spaces or & stays one parameter; for
						// example "AB 12" becomes AB+12.
						strUrl = strUrl + "&refferedby=" + URLEncoder.encode(strReffCode, "UTF-8");
					}

					String response = HttpNetServices.executeHttpGet(strUrl);
					if (response == null) {
						config.remove("ref_entered");
						return message;
					}

					// An existing REF_ID is never replaced, so only the first answer is stored and
					// later requests leave the shown code as it was.
					if (config.getString("REF_ID", "").equalsIgnoreCase("")) {
						config.remove("REF_ID");
						config.saveString("REF_ID", response);
					}

					// Reached only with an answer. A fresh Message has what 0, and a failure shows
					// a problem toast.
					message.what = 1;

				} catch (Exception ex) {
					// Any exception leaves what at 0, so onPostExecute shows the problem toast.
					Logger.error("Exception refId");
				}

				return message;
			}

			/**
			 * Runs on the UI thread, where it is safe to show toasts and update views.
			 */
			protected void onPostExecute(Message message) {
				if (message.what == 1) {
					Toast.makeText(getApplicationContext(), "Referral code received", Toast.LENGTH_SHORT).show();
					// Goes through Instance rather than the enclosing screen, so the code appears
					// on the most recently created screen.
					Instance.doneGettingRef();
				} else {
					Toast.makeText(getApplicationContext(), "There was a problem!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void doneGettingRef() {
		// Shows the REF_ID just saved by the background request.
		txvUniqueCode.setText(config.getString("REF_ID", ""));
	}

}
