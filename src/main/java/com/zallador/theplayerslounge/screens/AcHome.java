/*
 * Home screen of a tab-hosted app. On create it loads the app's master data, either from bundled
 * data params or from XML cached in preferences. It then resolves the active location id (mapId)
 * and makes sure a per-install instance id exists. After that it starts background work: a
 * referral-code fetch, a server refresh of the XML for mapId, geofence setup and a registration
 * request. Switches read from SwitchManager decide which home buttons, slide-menu items and
 * tab-bar entries in AcTabMenu are shown. A refresh finishes in askUpdateIfHas, which may adopt
 * the new data, reload objData and rerun updateAppearance. The preference store and the mapId
 * field are shared by the UI thread and the background tasks.
 */
package com.zallador.theplayerslounge.screens;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.adapter.ChooseLocationAdapter;
import com.zallador.theplayerslounge.dataparser.ApDataParams;
import com.zallador.theplayerslounge.dataparser.BuSalonApp;
import com.zallador.theplayerslounge.dataparser.DataParse;
import com.zallador.theplayerslounge.entities.EnMultiLocation;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.entities.NetMasterDataInstance;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.network.HttpNetServices;
import com.zallador.theplayerslounge.utilities.GeofenceManager;
import com.zallador.theplayerslounge.utilities.Logger;
import com.zallador.theplayerslounge.utilities.SwitchManager;
import com.zallador.theplayerslounge.utilities.UtilitySystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AcHome extends FragmentActivity implements View.OnClickListener {

	/**
	 * The hardware menu key opens or closes the shared sliding menu and consumes the event by
	 * returning true. Every other key falls through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			AcTabMenu.slidingMenu.toggle();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Wrapper over the preference store; it holds every key this class reads and writes (app id,
	 * instance id, chosen location, cached XML and so on).
	 */
	GlobalConfigManager config;
	/**
	 * The hosting activity from getParent(). Dialogs and the location and referral tasks are built
	 * on it rather than on this child activity.
	 */
	Activity mParentActivity;
	MasterDataInstance objData;
	private ListView listviewLocation;
	private ChooseLocationAdapter locationAdapter;
	private Dialog locationDlg;

	private FrameLayout layoutInfo, layoutRecommend, layoutCall, layoutLocation,
			layoutScanner, layoutBurger, layoutCall2;
	/**
	 * Location or app id whose XML is fetched from the server and whose bundled raw resource is
	 * loaded. The background tasks read this field when they run, not when they are created.
	 */
	private String mapId = "";

	/**
	 * Set in onCreate, so GetInstance returns the most recently created home screen, or null
	 * before the first onCreate.
	 */
	private static AcHome _instance;

	public static AcHome GetInstance() {
		return _instance;
	}

	private GeofenceManager _geofenceManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_home);

		_instance = this;

		findViewById(R.id.btn_info).setOnClickListener(this);
		findViewById(R.id.btn_recomend).setOnClickListener(this);
		findViewById(R.id.btn_call).setOnClickListener(this);
		findViewById(R.id.btn_scanner).setOnClickListener(this);
		findViewById(R.id.btn_burger).setOnClickListener(this);
		findViewById(R.id.btn_call2).setOnClickListener(this);
		findViewById(R.id.btn_location).setOnClickListener(this);

		layoutCall2 = (FrameLayout) findViewById(R.id.layout_call2);
		layoutLocation = (FrameLayout) findViewById(R.id.layout_location);
		layoutScanner = (FrameLayout) findViewById(R.id.layout_scanner);
		layoutCall = (FrameLayout) findViewById(R.id.layout_call);
		layoutInfo = (FrameLayout) findViewById(R.id.layout_info);
		layoutRecommend = (FrameLayout) findViewById(R.id.layout_recommend);
		layoutBurger = (FrameLayout) findViewById(R.id.layout_burger);

		config = new GlobalConfigManager(this);
		mParentActivity = getParent();
		context = getApplicationContext();

		ImageView image = (ImageView) findViewById(R.id.imagev);
		// Image size comes from static values held by AcTabMenu, so AcTabMenu must have set them
		// before this screen is created.
		image.getLayoutParams().height = AcTabMenu.imageHeight;
		image.getLayoutParams().width = AcTabMenu.imageWidth;

		// get data from dataparams
		if (!config.getBoolean("GET_DATA_FROM_XML", false)) {
			// GET_DATA_FROM_XML stays false until askUpdateIfHas adopts server data. Until then
			// data comes from the bundled params, and their version and app id are written to
			// preferences.
			ApDataParams dataParams = new ApDataParams();
			dataParams.getDataForWholeApp(AcHome.this);

			config.remove(CURRENT_APP_VERSION);
			config.saveString(CURRENT_APP_VERSION, MasterDataInstance
					.getMasterDataInstance().getAppVersion());
			config.remove(PROPERTY_APP_IDD);
			config.saveString(PROPERTY_APP_IDD, MasterDataInstance
					.getMasterDataInstance().getAppID());
		} else {
			// Re-parses the XML last cached under DATA_FROM_SHARE_PREFER into
			// NetMasterDataInstance. Stored version and app id are replaced only by non-empty
			// parsed values, so a cache without them keeps the earlier ones. Parse errors are
			// printed and setup continues.
			try {
				String stringData = config
						.getString(DATA_FROM_SHARE_PREFER, "");
				DataParse.instance.getMemberList(stringData);
				if (NetMasterDataInstance.getMasterDataInstance()
						.getAppVersion() != null
						&& NetMasterDataInstance.getMasterDataInstance()
								.getAppVersion().length() > 0) {
					config.remove(CURRENT_APP_VERSION);
					config.saveString(
							AcHome.CURRENT_APP_VERSION,
							NetMasterDataInstance.getMasterDataInstance()
									.getAppVersion());
				}
				if (NetMasterDataInstance.getMasterDataInstance().getAppID() != null
						&& NetMasterDataInstance.getMasterDataInstance()
								.getAppID().length() > 0) {
					config.remove(PROPERTY_APP_IDD);
					config.saveString(
							AcHome.PROPERTY_APP_IDD,
							NetMasterDataInstance.getMasterDataInstance()
									.getAppID());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Picks the master data set that matches the same flag, so objData and the preference
		// values above come from one source.
		objData = BuSalonApp.getMasterData(config.getBoolean(
				"GET_DATA_FROM_XML", false));

		// A chosen location wins over the app id. For example, with CHOOSED_LOCATION empty and
		// APP_ID "X", mapId becomes "X".
		if (config.getString("CHOOSED_LOCATION", "").length() <= 0) {
			mapId = config.getString(PROPERTY_APP_IDD, "");
			Logger.info("not select location yet " + mapId);
		} else {
			mapId = config.getString("CHOOSED_LOCATION", "");
			Logger.info("selected location " + mapId);
		}
		
		Logger.info("InstanceID: " + config.getString(PROPERTY_INSTANCE_ID, ""));

		// Check InstanceID
		if ("" == config.getString(PROPERTY_INSTANCE_ID, "")) {
			// A random UUID becomes this install's instance id. It is sent with every
			// registration, call log and referral request.
			String instanceId = generateUUID();
			config.remove(PROPERTY_INSTANCE_ID);
			config.saveString(PROPERTY_INSTANCE_ID, instanceId);
		}
		
		//ProcessRefId
		ProcessRefId processRef = new ProcessRefId(mParentActivity);
		// The referral task reads objData.getAppID(), so it must start after objData is assigned
		// above.
		processRef.execute();

		// Needs objData and mParentActivity, both set above, because the picker dialog is built on
		// the parent activity.
		checkForMultiLocation();

		// update data
		if (UtilitySystem.isConnectedNetwork(AcHome.this)) {
			// Runs only when a network is available. Its result reaches askUpdateIfHas(true),
			// which adopts the data only if its version is newer.
			ProcessData processData = new ProcessData(AcHome.this);
			processData.execute();
		}
		
		// Start geofence
		_geofenceManager = GeofenceManager.GetInstance();
		// Geofencing is initialised with the application context stored a few lines earlier.
		_geofenceManager.Initialise(context);
		
		//update UI.
		updateAppearance();
				
		// Registration also runs in onResume, so a normal launch sends it twice.
		RegisterInstance();
	}
	
	/**
	 * Returns the installed package's versionCode. A missing package is rethrown as an unchecked
	 * RuntimeException.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
	
	/**
	 * Random (version 4) UUID in its 36-character text form.
	 */
	public String generateUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Logs a "call" action to the register endpoint on a new thread, sending the stored app id and
	 * instance id. Nothing is sent offline, and failures are only printed.
	 */
	public void RegisterCall() {
		if (UtilitySystem.isConnectedNetwork(this)) {
			new Thread(new Runnable() {
				public void run() {
					String action = "call";
					String deviceName = "android";

					try {
						String appid = config.getString(PROPERTY_APP_IDD, "");
						String instanceid = config.getString(PROPERTY_INSTANCE_ID, "");
						
						Logger.info("REGISTER CALL instanceid:" + instanceid);
						String url = "http://api.appservice.example/register.aspx?" + "action=" + action + "&appid=" + appid + "&instanceid=" + instanceid + "&device=" + deviceName;
						HttpNetServices.executeHttpGet(url);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	/**
	 * Sends an "info" action with the given app id, instance id and data on a new thread.
	 * Connectivity is checked through the context field, which onCreate sets.
	 */
	public void RegisterInfo(String appid, String instanceid, int code, String data) {
		try {
			if (UtilitySystem.isConnectedNetwork(context)) {
				new Thread(new Runnable() {
					public void run() {
						String action = "info";
						String deviceName = "android";
						try {
								Logger.info("REGISTER INFO instanceid:" + instanceid);
								String url = "http://api.appservice.example/register.aspx?" + "action=" + action + "&appid=" + appid + "&instanceid=" + instanceid + "&device=" + deviceName + "&data=" + data;
								HttpNetServices.executeHttpGet(url);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final String EXTRA_MESSAGE = "message";
	static final String TAG = "GCM";
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	AtomicInteger msgId = new AtomicInteger();

	TextView mDisplay;
	GoogleCloudMessaging gcm;
	/**
	 * Application context, assigned in onCreate. Geofence setup and RegisterInfo depend on it.
	 */
	Context context;

	String regid;
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	/**
	 * Stored app id. It is overwritten when the user picks a location and when askUpdateIfHas
	 * adopts server data.
	 */
	private final static String PROPERTY_APP_IDD = "APP_ID";
	private final static String PROPERTY_INSTANCE_ID = "INSTANCE_ID";
	private final static String PROPERTY_REFERRAL_ID = "REF_ID";
	/**
	 * Version string of the loaded data; askUpdateIfHas parses it as a float to compare against
	 * server data.
	 */
	private final static String CURRENT_APP_VERSION = "CURRENT_APP_VERSION";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Raw XML of the last data accepted from the server or a bundled resource. onCreate re-parses
	 * it when GET_DATA_FROM_XML is true.
	 */
	private static final String DATA_FROM_SHARE_PREFER = "DATA_FROM_SHARE_PREFER";

	/**
	 * Static, so the value is shared by every instance for the life of the process. It is sent as
	 * hasregistered on each registration request.
	 */
	static boolean hasRegistered = false;

	/**
	 * Registers the device with the push token stored under "gcmregid", the app id and the
	 * instance id, via a GET on a new thread. The server reply is only logged.
	 */
	public void RegisterInstance() {
		if (UtilitySystem.isConnectedNetwork(this)) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							String deviceName = "android";
							try {
								String pushToken = config.getString(
										"gcmregid", "");
								String appid = config.getString(
										PROPERTY_APP_IDD, "");
								String instanceid = config.getString(
										PROPERTY_INSTANCE_ID, "");
								String url = "http://api.appservice.example/register.aspx?"
										+ "appid=" + appid
										+ "&instanceid=" + instanceid
										+ "&device=" + deviceName
										+ "&devicetoken=" + pushToken
										+ "&hasregistered="+hasRegistered;

								Logger.info("REGISTRATION instanceid:"
										+ instanceid);
								String status = HttpNetServices
										.executeHttpGet(url);
								Logger.info("REGISTERED: " + status);
								// Set after a request once the token check passes, so later
								// registrations in this process report hasregistered=true.
								if (pushToken != null && pushToken != "")
									hasRegistered = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
		}
	}

	/**
	 * True when Integer.parseInt accepts the text. An empty string, null, or an out-of-range value
	 * such as "2147483648" gives false.
	 */
	boolean tryParseInt(String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		Logger.error("onResume AcHome");

		if (config != null) {
			if (config.getString(
					"CHOOSED_LOCATION_FROM_INFO", "").length() > 0) {
				Logger.error("onResume AcHome UpdateLocation");
				if (config != null) {
					mapId = config.getString(
							"CHOOSED_LOCATION_FROM_INFO", "");
					UpdateLocation updateLocation = new UpdateLocation(
							mParentActivity);
					updateLocation.execute();
					config.saveString("CHOOSED_LOCATION_FROM_INFO", "");
					config.saveString("CHOOSED_LOCATION", mapId);
				}
			}
		}
		RegisterInstance();
	}

	// show the location picker when there is more than one location
	private void checkForMultiLocation() {
		if (objData.getListMultiLocations().isEmpty()
				|| objData.getListMultiLocations().size() == 1) {
		} else {

			if (objData.getAlwaysshowlocation().equalsIgnoreCase("on")) {
				showLocationPopup();
			} else if (config.getString("CHOOSED_LOCATION", "").length() <= 0) {
				showLocationPopup();
			}
		}
	}

	/** * Dialog Pick a Location ** */
	private void showLocationPopup() {
		// A new dialog replaces locationDlg on each call. Touches outside the dialog do not close
		// it, and row taps go to onItemClick.
		locationDlg = new Dialog(mParentActivity);
		locationDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		locationDlg.setCanceledOnTouchOutside(false);
		locationDlg.setContentView(R.layout.dialog_choose_location_layout);

		listviewLocation = (ListView) locationDlg
				.findViewById(R.id.listview_location);
		locationAdapter = new ChooseLocationAdapter(mParentActivity,
				objData.getListMultiLocations());
		locationAdapter.setOnLayoutClick(onItemClick);
		listviewLocation.setAdapter(locationAdapter);
		locationDlg.show();
	}

	/**
	 * Maps the tapped row's label to a location id and stores it as both the chosen location and
	 * the app id. It loads that location's bundled XML at once, then registers and hands the id to
	 * AcInfo. When online with a non-empty id, it fetches the server copy, which
	 * askUpdateIfHas(false) adopts. An unknown label gives "", so the raw resource name is "_" and
	 * the bundled load fails and is caught.
	 */
	View.OnClickListener onItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String location = ((TextView) view.findViewById(R.id.txv_location))
					.getText().toString();
			mapId = getMapId(location);
			Logger.error("location: " + location + " - mapId: " + mapId);
			config.saveString("CHOOSED_LOCATION", mapId);
			config.saveString(PROPERTY_APP_IDD, mapId);

			UpdateLocation updateLocation = new UpdateLocation(mParentActivity);
			updateLocation.UpdateFromLocalXML();

						RegisterInstance();

					AcInfo.newAppId = mapId;
				
				if (UtilitySystem.isConnectedNetwork(mParentActivity)) {
					if (mapId.length() > 0) {

						UpdateLocation updateLocation2 = new UpdateLocation(
								mParentActivity);
						updateLocation2.execute();

					}
				}
			
			locationDlg.cancel();
		}
	};

	/**
	 * Get mapID follow name of location
	 * 
	 * @param name
	 *            name of location that user selected
	 * @return if name of location is valid, mapId will is returned; otherwise,
	 *         ""; if list location is null, mapId = ""
	 */
	private String getMapId(String name) {
		// The first case-insensitive name match wins, so duplicate names resolve to the earliest
		// entry.
		List<EnMultiLocation> list = objData.getListMultiLocations();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getName().equalsIgnoreCase(name)) {
					return list.get(i).getMappid();
				}
			}

		}
		return "";
	}

	/**
	 * Update UI if has new data from web server
	 */
	private void updateAppearance() {

				// Unless a_home_show_black_btns is on, four home button layouts get transparent
				// backgrounds. Otherwise they keep their layout background.
				if (!SwitchManager.GetSwitch("a_home_show_black_btns")){
		layoutCall.setBackgroundColor(Color.TRANSPARENT);
		layoutInfo.setBackgroundColor(Color.TRANSPARENT);
		layoutRecommend.setBackgroundColor(Color.TRANSPARENT);
		layoutScanner.setBackgroundColor(Color.TRANSPARENT);
				}

		// home_buttons is a master switch; only when it is on do the per-button switches decide
		// each button's visibility.
		if (SwitchManager.GetSwitch("home_buttons")) {
			if (SwitchManager.GetSwitch("home_but_qr"))
				layoutScanner.setVisibility(View.VISIBLE);
			else
				layoutScanner.setVisibility(View.GONE);
			if (SwitchManager.GetSwitch("home_but_phone"))
				layoutCall.setVisibility(View.VISIBLE);
			else
				layoutCall.setVisibility(View.GONE);
			if (SwitchManager.GetSwitch("home_but_info"))
				layoutInfo.setVisibility(View.VISIBLE);
			else
				layoutInfo.setVisibility(View.GONE);
			if (SwitchManager.GetSwitch("home_but_share"))
				layoutRecommend.setVisibility(View.VISIBLE);
			else
				layoutRecommend.setVisibility(View.GONE);
		} else {
			layoutRecommend.setVisibility(View.GONE);
			layoutInfo.setVisibility(View.GONE);
			layoutCall.setVisibility(View.GONE);
			layoutScanner.setVisibility(View.GONE);
		}

		//Menu  - show default items
		AcTabMenu.adapter.getItem(0).SetVisibility(
				View.VISIBLE);
		// Indexes are fixed slots in the AcTabMenu adapter: 0–6 and 11–14 here, and 15 onward for
		// menu web tabs below. This method only ever sets items visible, so a later call never
		// hides an item shown earlier.
		if (SwitchManager.GetSwitch("mnu_svc"))
			AcTabMenu.adapter.getItem(1).SetVisibility(
				View.VISIBLE);
		if (SwitchManager.GetSwitch("mnu_offs"))
			AcTabMenu.adapter.getItem(2).SetVisibility(
				View.VISIBLE);
		if (SwitchManager.GetSwitch("mnu_req"))
			AcTabMenu.adapter.getItem(3).SetVisibility(
				View.VISIBLE);
		if (SwitchManager.GetSwitch("mnu_gal"))
			AcTabMenu.adapter.getItem(4).SetVisibility(
				View.VISIBLE);
		if (SwitchManager.GetSwitch("mnu_web"))
			AcTabMenu.adapter.getItem(5).SetVisibility(
				View.VISIBLE);
		if (SwitchManager.GetSwitch("mnu_loy"))
			AcTabMenu.adapter.getItem(6).SetVisibility(
						View.VISIBLE);
		if (SwitchManager.GetSwitch("mnu_vou"))
			AcTabMenu.adapter.getItem(11).SetVisibility(
				View.VISIBLE);
		// The info and share menu entries appear only when the home buttons are off, which keeps
		// the same action from showing in both places.
		if (SwitchManager.GetSwitch("mnu_inf") && !SwitchManager.GetSwitch("home_buttons"))
			AcTabMenu.adapter.getItem(12).SetVisibility(
				View.VISIBLE);
		if (SwitchManager.GetSwitch("mnu_hist"))
			AcTabMenu.adapter.getItem(13).SetVisibility(
					View.VISIBLE);
		if (SwitchManager.GetSwitch("mnu_sha") && !SwitchManager.GetSwitch("home_buttons"))
			AcTabMenu.adapter.getItem(14).SetVisibility(
					View.VISIBLE);
		
		// Tab bar items
		if (SwitchManager.GetSwitch("tab_svc"))
			AcTabMenu.layoutSevices.setVisibility(View.VISIBLE);
		else
			AcTabMenu.layoutSevices.setVisibility(View.GONE);
		if (SwitchManager.GetSwitch("tab_offs"))
			AcTabMenu.layoutOffers.setVisibility(View.VISIBLE);
		else
			AcTabMenu.layoutOffers.setVisibility(View.GONE);
		if (SwitchManager.GetSwitch("tab_req"))
			AcTabMenu.layoutBookings.setVisibility(View.VISIBLE);
		else
			AcTabMenu.layoutBookings.setVisibility(View.GONE);
		if (SwitchManager.GetSwitch("tab_gal")) // Gallery
			AcTabMenu.layoutGallery.setVisibility(View.VISIBLE);
		else
			AcTabMenu.layoutGallery.setVisibility(View.GONE);
		if (SwitchManager.GetSwitch("tab_web"))
			AcTabMenu.layoutWebTab.setVisibility(View.VISIBLE);
		else
			AcTabMenu.layoutWebTab.setVisibility(View.GONE);
		if (SwitchManager.GetSwitch("tab_loy"))
			AcTabMenu.layoutLoyalty.setVisibility(View.VISIBLE);
		else
		 	AcTabMenu.layoutLoyalty.setVisibility(View.GONE);

		// Hide the home page buttons when they are switched off
		if (!SwitchManager.GetSwitch("home_buttons")) {
			layoutCall.setVisibility(View.GONE);
			layoutRecommend.setVisibility(View.GONE);
			layoutInfo.setVisibility(View.GONE);
			layoutScanner.setVisibility(View.GONE);
		}
		
		// The whole tab bar can be hidden regardless of the individual tab switches above.
		if (SwitchManager.GetSwitch("tabbar")) {
			AcTabMenu.layoutBar.setVisibility(View.VISIBLE);
		} else {
			AcTabMenu.layoutBar.setVisibility(View.GONE);
		}
		if (SwitchManager.GetSwitch("home_navbar_clear")) {
			layoutBurger.setBackgroundColor(Color.TRANSPARENT);
			layoutCall2.setBackgroundColor(Color.TRANSPARENT);
			layoutLocation.setBackgroundColor(Color.TRANSPARENT);
		}

		// The second call button follows home_navbar_call.
		if (SwitchManager.GetSwitch("home_navbar_call")) {
			layoutCall2.setVisibility(View.VISIBLE);
		} else {
			layoutCall2.setVisibility(View.GONE);
		}

		// Hides all three navbar controls. The location control's visibility is set again just
		// below from home_navbar_loc, so with both switches on it ends up visible.
		if (SwitchManager.GetSwitch("home_navbar_off")) {
			layoutBurger.setVisibility(View.GONE);
			layoutCall2.setVisibility(View.GONE);
			layoutLocation.setVisibility(View.GONE);
		}
			
		if (SwitchManager.GetSwitch("home_navbar_loc")) {
			layoutLocation.setVisibility(View.VISIBLE);
		} else {
			layoutLocation.setVisibility(View.GONE);
		}

		// entries are separated by '$', fields by '#': label#id#(mnu|tab)
		String webTabs;
		if (SwitchManager.ContainsKey("webtabs")) {
			webTabs = SwitchManager.GetValue("webtabs");
			// Example: "Shop#12#tab$News#34#mnu" gives two entries. "Shop" is the first tab, so it
			// labels layoutWebTab2 and saves webtab2_id=12. "News" is the first menu entry, so it
			// tags adapter item 15 and saves webtab11_id=34. An entry with fewer than three fields
			// throws ArrayIndexOutOfBoundsException.
			String[] entries = webTabs.split("\\$");
			int count = 0;
			int countmn = 0;
			for (String entry : entries) {
				String[] fields = entry.split("\\#");
				
				if (fields[2].equals("mnu")) {
					countmn++;
					AcTabMenu.adapter.getItem(14 + countmn).SetVisibility(
							View.VISIBLE);
					AcTabMenu.adapter.getItem(14 + countmn).tag = fields[0];
					config.saveString("webtab" + (10 + countmn) + "_id", fields[1]);
				} else if (fields[2].equals("tab")) {
					count++;
					// Only the first four tab entries get a slot (tabs 2–5); any further ones are
					// counted but not shown.
					if (count == 1) {
						AcTabMenu.layoutWebTab2.setVisibility(View.VISIBLE);
						AcTabMenu.webTabLabel2.setText(fields[0]);
						config.saveString("webtab" + (count + 1) + "_id", fields[1]);
					}
					if (count == 2) {
						AcTabMenu.layoutWebTab3.setVisibility(View.VISIBLE);
						AcTabMenu.webTabLabel3.setText(fields[0]);
						config.saveString("webtab" + (count + 1) + "_id", fields[1]);
					}
					if (count == 3) {
						AcTabMenu.layoutWebTab4.setVisibility(View.VISIBLE);
						AcTabMenu.webTabLabel4.setText(fields[0]);
						config.saveString("webtab" + (count + 1) + "_id", fields[1]);
					}
					if (count == 4) {
						AcTabMenu.layoutWebTab5.setVisibility(View.VISIBLE);
						AcTabMenu.webTabLabel5.setText(fields[0]);
						config.saveString("webtab" + (count + 1) + "_id", fields[1]);
					}

				}
			}

			// Slots beyond the number of tab entries are hidden. For example, count 2 hides tabs 4
			// and 5.
			if (count < 4)
				AcTabMenu.layoutWebTab5.setVisibility(View.GONE);
			if (count < 3)
				AcTabMenu.layoutWebTab4.setVisibility(View.GONE);
			if (count < 2)
				AcTabMenu.layoutWebTab3.setVisibility(View.GONE);
			if (count < 1)
				AcTabMenu.layoutWebTab2.setVisibility(View.GONE);

		}
		// Lets the menu list redraw with the visibility and tag changes made above.
		runOnUiThread(() -> AcTabMenu.adapter.notifyDataSetChanged());
		
	}

	@Override
	public void onClick(View view) {

		// This activity runs as a child of a TabGroupActivity, which opens the info, recommend and
		// check-in screens inside the current tab.
		TabGroupActivity parentActivity = (TabGroupActivity) getParent();

		switch (view.getId()) {
		case R.id.btn_location:
			showLocationPopup();
			break;
		case R.id.btn_call:
			callPhoneDialog();
			RegisterCall();
			break;
		// The navbar call button behaves exactly like the home call button.
		case R.id.btn_call2:
			callPhoneDialog();
			RegisterCall();
			break;
		case R.id.btn_info:
			parentActivity.startChildActivity("AcInfo", new Intent(this,
					AcInfo.class));
			break;
		case R.id.btn_recomend:
			parentActivity.startChildActivity("AcInfo", new Intent(this,
					AcRecommendFriend.class));
			break;
		case R.id.btn_scanner:
			parentActivity.startChildActivity("AcCheckIn", new Intent(this,
					AcCheckIn.class));
			break;

		case R.id.btn_burger:
			AcTabMenu.slidingMenu.toggle();

			break;
		default:
			break;
		}
	}

	/**
	 * Downloads the XML for the current mapId in the background. The result is adopted only when
	 * its version is newer than the stored one.
	 */
	private class ProcessData {

		private final Context context;

		public ProcessData(Context context) {
			this.context = context;
		}

		private void execute() {
			new ShowItems().execute((Void) null);
		}

		public class ShowItems extends AsyncTask<Void, Void, Message> {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Message doInBackground(Void... arg0) {

				// Parsing fills NetMasterDataInstance whether or not the text is cached. The raw
				// XML is cached only when the parse gives a non-empty app id and at least one day
				// entry. what=1 is set even when the download is empty or parsing fails, because
				// the inner catch swallows it; what stays 0 only if something outside that block
				// throws.
				Message message = new Message();
				try {
					String url = "http://api.appservice.example/appxml.aspx?appid="
							+ mapId;
					String data = HttpNetServices.executeHttpGet(url);
					if (data != null) {
						try {
							if (data.length() > 0) {
								DataParse.instance.getMemberList(data);

								if (NetMasterDataInstance
										.getMasterDataInstance() != null
										&& NetMasterDataInstance
												.getMasterDataInstance()
												.getAppID() != null
										&& NetMasterDataInstance
												.getMasterDataInstance()
												.getAppID().length() > 0
										&& NetMasterDataInstance
												.getMasterDataInstance()
												.getListDays() != null
										&& NetMasterDataInstance
												.getMasterDataInstance()
												.getListDays().size() > 0) {
									config.remove(DATA_FROM_SHARE_PREFER);
									config.saveString(DATA_FROM_SHARE_PREFER, data);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					message.what = 1;
					return message;
				} catch (Throwable tr) {
					return message;
				}
			}

			@Override
			protected void onPostExecute(Message message) {
				// With needConfim true, askUpdateIfHas adopts the data only if its version is
				// higher.
				if (message.what == 1) {
					askUpdateIfHas(true);
				}

			}
		}
	}

	/**
	 * Loads a location's data, either at once from a bundled raw resource or in the background
	 * from the server. Server data fetched this way is adopted without a version check.
	 */
	public class UpdateLocation {

		private final Context context;
		private Activity activity;

		public UpdateLocation(Context context) {
			this.context = context;
		}

		private void execute() {
			new ShowItems().execute((Void) null);
		}

		/**
		 * Rebuilds the markup inside the element the parser is on; the parser must sit on that
		 * element's START_TAG. The closing tag that brings depth to 0 is not written. Example:
		 * positioned at <a> in <a><b x="1">t</b></a>, it returns <b x="1" >t</b>. Text is appended
		 * as the parser returns it.
		 */
		public String getInnerXml(XmlPullParser parser)
				throws XmlPullParserException, IOException {
			StringBuilder sb = new StringBuilder();
			int depth = 1;
			while (depth != 0) {
				switch (parser.next()) {
				case XmlPullParser.END_TAG:
					depth--;
					if (depth > 0) {
						sb.append("</" + parser.getName() + ">");
					}
					break;
				case XmlPullParser.START_TAG:
					depth++;
					StringBuilder attrs = new StringBuilder();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						attrs.append(parser.getAttributeName(i) + "=\""
								+ parser.getAttributeValue(i) + "\" ");
					}
					sb.append("<" + parser.getName() + " " + attrs.toString()
							+ ">");
					break;
				default:
					sb.append(parser.getText());
					break;

				}
			}
			return sb.toString();
		}

		public void UpdateFromLocalXML() {
			try {
				// The resource name is "_" plus the id with hyphens removed; for example
				// "ab-12-cd" becomes "_ab12cd".
				String location_ID = "_"+mapId.replace("-", "");
				// Throws IllegalArgumentException when no such raw resource exists. The catch
				// below absorbs it, so nothing changes.
				int id = getRawResourceId(location_ID, context);
				
				InputStream is = context.getResources().openRawResource(
						id);
				BufferedReader rd = new BufferedReader(
						new InputStreamReader(is));
				StringBuilder xml = new StringBuilder();
				String line;
				// Lines are joined without separators before parsing.
				while ((line = rd.readLine()) != null) {
					xml.append(line);
				}
				rd.close();
				String str = xml.toString();
				// Reading and parsing run on the calling thread, the UI thread when called from
				// onItemClick. The cache condition here needs only a non-empty app id, with no
				// day-list check.
				if (str != null && str.length() > 0) {
					DataParse.instance.getMemberList(str);

					if (NetMasterDataInstance
							.getMasterDataInstance() != null
							&& NetMasterDataInstance
									.getMasterDataInstance().getAppID() != null
							&& NetMasterDataInstance
									.getMasterDataInstance().getAppID()
									.length() > 0) {
						config.remove(DATA_FROM_SHARE_PREFER);
						config.saveString(DATA_FROM_SHARE_PREFER, str);
						
					}
				
				} else
				return;
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		
		public class ShowItems extends AsyncTask<Void, Void, Message> {

			@Override
			protected void onPreExecute() {
			}

			/**
			 * Same download, parse and cache steps as ProcessData's task; only the follow-up in
			 * onPostExecute differs.
			 */
			@Override
			protected Message doInBackground(Void... arg0) {

				Message message = new Message();
				try {
					String url = "http://api.appservice.example/appxml.aspx?appid="
							+ mapId;
					String data = HttpNetServices.executeHttpGet(url);
					if (data != null) {
						try {
							if (data.length() > 0) {
								DataParse.instance.getMemberList(data);

								if (NetMasterDataInstance
										.getMasterDataInstance() != null
										&& NetMasterDataInstance
												.getMasterDataInstance()
												.getAppID() != null
										&& NetMasterDataInstance
												.getMasterDataInstance()
												.getAppID().length() > 0
										&& NetMasterDataInstance
												.getMasterDataInstance()
												.getListDays() != null
										&& NetMasterDataInstance
												.getMasterDataInstance()
												.getListDays().size() > 0) {
									config.remove(DATA_FROM_SHARE_PREFER);
									config.saveString(DATA_FROM_SHARE_PREFER,
											data);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					message.what = 1;
					return message;
				} catch (Throwable tr) {
					return message;
				}
			}

			@Override
			protected void onPostExecute(Message message) {
				// needConfim false adopts whatever NetMasterDataInstance now holds, without
				// comparing versions.
				if (message.what == 1) {
					askUpdateIfHas(false);
				}
			}
		}
	}

	private void callPhoneDialog() {
		// The phone number and app name come from objData, so after askUpdateIfHas reloads objData
		// the dialog shows the new data.
		final String telephone = objData.getObjInfo().getTelephone();
		String appName = objData.getAppName();

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mParentActivity,
				AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		alertDialog.setTitle("Call " + appName + "?");

		// Setting Positive "Yes" Button
		alertDialog.setPositiveButton("Dial", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String tel = "tel:" + telephone;
				Uri number = Uri.parse(tel);
				Intent callIntent = new Intent(Intent.ACTION_CALL, number);
				if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					// Asks for the right; once it is given, the next Dial places the call.
					ActivityCompat.requestPermissions(mParentActivity, new String[] { Manifest.permission.CALL_PHONE }, 0);
					return;
				}
				// The call is started through the parent activity, which hosts this screen inside
				// the tab.
				mParentActivity.startActivity(callIntent);
				dialog.dismiss();
			}
		});

		// Setting Negative "NO" Button
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// AlertDialog closes itself after a button click, so this handler has no work to
				// do.
				return;
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}
	
	/**
	 * Both versions are parsed as floats, and -1 stands for a missing value. For example, stored
	 * "1.2" and server "1.3" give 1.2 < 1.3, so the server data is adopted. A non-numeric string
	 * throws NumberFormatException out of this method. Adopting sets GET_DATA_FROM_XML so the next
	 * onCreate re-parses the cached XML. It also stores the new version and app id, reloads
	 * objData and re-applies the switches.
	 */
	private void askUpdateIfHas(boolean needConfim) {
		float cVersion = -1;
		String version = config.getString(CURRENT_APP_VERSION, "-1");
		if(version.length() > 0)
			cVersion = Float.parseFloat(version);
		float nVersion = -1;
		String newVersion = NetMasterDataInstance.getMasterDataInstance().getAppVersion();
		if(newVersion.length() > 0)
			nVersion = Float.parseFloat(newVersion);
		Logger.error(version + " < CURRENT VERSION**NEW VERSION > " + newVersion);					
		if (needConfim) {
			Logger.error("askUpdateIfHas : true");
			if (cVersion < nVersion) {
					config.saveBoolean("GET_DATA_FROM_XML", true);
					config.remove(CURRENT_APP_VERSION);
					config.saveString(CURRENT_APP_VERSION, newVersion);
					config.remove(PROPERTY_APP_IDD);
					config.saveString(PROPERTY_APP_IDD, NetMasterDataInstance
							.getMasterDataInstance().getAppID());
					objData = BuSalonApp.getMasterData(config.getBoolean(
							"GET_DATA_FROM_XML", false));
					updateAppearance();
			}

		} else {

			Logger.error("askUpdateIfHas : false");
			config.saveBoolean("GET_DATA_FROM_XML", true);
			config.remove(CURRENT_APP_VERSION);
			config.saveString(CURRENT_APP_VERSION, newVersion);
			config.remove(PROPERTY_APP_IDD);
			config.saveString(PROPERTY_APP_IDD, NetMasterDataInstance
					.getMasterDataInstance().getAppID());
			objData = BuSalonApp.getMasterData(config.getBoolean(
					"GET_DATA_FROM_XML", false));
			updateAppearance();
		}
	}

	/**
	 * getIdentifier returns 0 when no raw resource has this name, and that case becomes an
	 * IllegalArgumentException.
	 */
	public static int getRawResourceId(String name, Context context) {
		int nResId = context.getResources().getIdentifier(name, "raw",
				
		context.getApplicationInfo().packageName);
		if (nResId == 0) {
			throw new IllegalArgumentException(
					"No resource string found with name " + name);
		} else {
			return nResId;
		}
	}
	
	/**
	 * Fetches a referral code only when no integer code is stored yet. The server reply has its
	 * newlines stripped and is saved only if it parses as an int; for example, "4711\n" saves
	 * "4711". Failures are logged, and the returned message is never read because this task has no
	 * onPostExecute.
	 */
	public class ProcessRefId {
		

		private final Context context;

		public ProcessRefId(Context context) {
			this.context = context;
		}

		public void execute() {
			new ShowItems().execute((Void) null);
		}

		public class ShowItems extends AsyncTask<Void, Void, Message> {

			@Override
			protected Message doInBackground(Void... arg0) {

				Message message = new Message();
				try {
					if (tryParseInt(config.getString(PROPERTY_REFERRAL_ID, "")) == true) {
						//Check if saved refID is valid
						Logger.info("Ref code is present and valid");
					} else {
						Logger.info("Getting referral code..");
						String appid = objData.getAppID();
						String url = "http://api.appservice.example/getreferralcode.aspx?appid=" + appid;
						String refID = HttpNetServices.executeHttpGet(url + "&instanceid=" + config.getString(PROPERTY_INSTANCE_ID, ""));
						Logger.info("Referral code obtained: "+ refID);
						if (tryParseInt(refID.replaceAll("\n","")) == true) {
							//Check that refID is OK and save
							config.remove(PROPERTY_REFERRAL_ID);
							config.saveString(PROPERTY_REFERRAL_ID, refID.replaceAll("\n",""));
						} else {
							Logger.info("Ref code invalid,not saved");
						}
					}

					message.what = 1;
					return message;
				} catch (Exception ex) {
					Logger.error("Exception refId");
					return message;
				}
			}
		}
	}
}
