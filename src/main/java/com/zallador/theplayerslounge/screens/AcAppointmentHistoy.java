/*
 * Shows the status of the user's booking requests. onCreate reads the stored booking ids from
 * GlobalConfigManager, builds a JSON array string from them, URL-encodes it into the status query
 * held in strWebservice, then starts a background fetch. ProcessData runs the AsyncTask ShowItems:
 * the HTTP GET and parse happen off the UI thread and store into the shared listAppointment field,
 * and onPostExecute then either shows the list with a new adapter or hides the spinner and shows a
 * toast. The refresh button runs the same fetch again with the same query string.
 */
package com.zallador.theplayerslounge.screens;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.adapter.AppointmentHistoryAdapter;
import com.zallador.theplayerslounge.dataparser.DataParse;
import com.zallador.theplayerslounge.entities.EnAppointmentItem;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.network.HttpNetServices;
import com.zallador.theplayerslounge.utilities.Logger;
import com.zallador.theplayerslounge.utilities.SwitchManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AcAppointmentHistoy extends BaseActivity implements View.OnClickListener {

	ListView listviewAppoint;
	LinearLayout layoutListAppoint;
	LinearLayout layoutProgress;
	Activity mParentActivity;
	AppointmentHistoryAdapter adapterAppointHistory;
	/**
	 * Written on the background thread and read in onPostExecute; it stays null until a parse
	 * succeeds, and null is what selects the connection-problem toast.
	 */
	List<EnAppointmentItem> listAppointment = null;
	GlobalConfigManager config;
	MasterDataInstance objData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ac_appointment_history);
		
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

		config = new GlobalConfigManager(this);
		mParentActivity = getParent();
		// When the "mnu_hist" switch is on, the hamishness view is shown and the back-to-booking
		// button is hidden, but its click listener is still attached below.
		if (SwitchManager.GetSwitch("mnu_hist")) {
			findViewById(R.id.hamishness).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_back_to_booking).setVisibility(View.GONE);
		}
		findViewById(R.id.btn_back_to_booking).setOnClickListener(this);

		findViewById(R.id.btn_appoint_refresh).setOnClickListener(this);

		listviewAppoint = (ListView) findViewById(R.id.list_appointment);
		layoutListAppoint = (LinearLayout) findViewById(R.id.layout_list_appoint);
		layoutProgress = (LinearLayout) findViewById(R.id.layout_progress);

		// The progress layout stays visible until onPostExecute decides what to show.
		layoutListAppoint.setVisibility(View.GONE);
		layoutProgress.setVisibility(View.VISIBLE);

		// The first adapter is built over a null list; onPostExecute replaces it with a new
		// adapter once data arrives.
		adapterAppointHistory = new AppointmentHistoryAdapter(this, listAppointment);

		listviewAppoint.setAdapter(adapterAppointHistory);

		// Builds a JSON string array from BOOKING_ITEM0 to BOOKING_ITEM(count-1); for example,
		// count 2 with items A and B gives ["A","B"], and count 0 or less gives [].
		StringBuilder str = new StringBuilder();
		int count = config.getInt("BOOKING_NUMBER", 0);
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				String val = config.getString("BOOKING_ITEM" + i, "");
				if (i == 0) {
					str.append("[\"");
					str.append(val);
					str.append("\"");
				}
				else {
					str.append(",\"");
					str.append(val);
					str.append("\"");
				}
			}
			str.append("]");
		}
		else {
			str.append("[]");
		}
		
		// The whole JSON text, including brackets and quotes, is percent-encoded into a single
		// requestid parameter.
		try {
			strWebservice = "http://api.appservices.example/apprequeststatus.aspx?requestid="
					+ URLEncoder.encode(str.toString(), "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		ProcessData process = new ProcessData(this);
		process.execute();
	}

	/**
	 * Assigned in onCreate before the first ProcessData starts; the refresh path reuses this value
	 * and does not rebuild it.
	 */
	private String strWebservice = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back_to_booking:
				this.finish();
				break;
			case R.id.btn_appoint_refresh:

				layoutListAppoint.setVisibility(View.GONE);
				layoutProgress.setVisibility(View.VISIBLE);

				ProcessData process = new ProcessData(mParentActivity);
				process.execute();
				break;
		}
	}

	private class ProcessData {
		private final Context context;

		public ProcessData(Context con) {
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
					// Runs on the AsyncTask worker thread, so the network call does not block the
					// UI.
					String strRet = HttpNetServices.executeHttpGet(strWebservice);
					// write log
					Logger.error("AcAppointmentHistory Appointment: " + strRet);
					try {
						// If parsing throws, listAppointment keeps its previous value and msg.what
						// is still set to 1 below.
						listAppointment = DataParse.instance.parseListAppointment(strRet);
					}
					catch (Exception e) {
						e.printStackTrace();
					}

					// This is reached only if the GET did not throw; any Throwable skips it, so
					// msg.what stays 0 and onPostExecute changes nothing.
					msg.what = 1;
				}
				catch (Throwable e) {

				}
				return msg;
			}

			// After executing the code in the thread
			@Override
			protected void onPostExecute(Message msg) {
				if (msg.what == 1) {
					// A non-empty list shows the list layout; a null or empty result falls through
					// to the toast branch.
					if (listAppointment != null && listAppointment.size() > 0) {
						layoutListAppoint.setVisibility(View.VISIBLE);
						layoutProgress.setVisibility(View.GONE);

						// A new adapter is built because listAppointment now refers to a different
						// list object than the one the previous adapter was given.
						adapterAppointHistory = new AppointmentHistoryAdapter(mParentActivity, listAppointment);

						listviewAppoint.setAdapter(adapterAppointHistory);
					}
					else {
						// Nothing to list: the wait ends and says why.
						layoutProgress.setVisibility(View.GONE);
						// Null means nothing was parsed, so the message points to connectivity; an
						// empty list means the service returned no requests.
						Toast.makeText(getApplicationContext(), listAppointment == null
								? "There was a problem, please check you are connected to the internet"
								: "You have no requests yet.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}
