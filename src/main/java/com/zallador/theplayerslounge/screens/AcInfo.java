/*
 * Builds the info screen's list of contact, social, opening-hours and extra-info rows from the
 * app's master data, and wires each row type to an action such as calling, mailing, opening a
 * browser or showing a map. prepareData fills listInfo in a fixed order and skips empty or
 * switched-off entries. FuncInfoAdapter then renders that list with the click listeners set in
 * onCreate. A location dialog lets the user pick another location: its map ID is saved, the
 * bundled XML for it is parsed and cached in config, the device is registered for that ID on a
 * background thread, and the screen closes.
 */
package com.zallador.theplayerslounge.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.adapter.ChooseLocationAdapter;
import com.zallador.theplayerslounge.dataparser.BuSalonApp;
import com.zallador.theplayerslounge.dataparser.DataParse;
import com.zallador.theplayerslounge.entities.EnExtraInfo;
import com.zallador.theplayerslounge.entities.EnInfo;
import com.zallador.theplayerslounge.entities.EnMultiLocation;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.entities.NetMasterDataInstance;
import com.zallador.theplayerslounge.funcInfo.EnGeneralInfo;
import com.zallador.theplayerslounge.funcInfo.EnIExtraInfo;
import com.zallador.theplayerslounge.funcInfo.EnSectionInfo;
import com.zallador.theplayerslounge.funcInfo.EnSessionInfo;
import com.zallador.theplayerslounge.funcInfo.FuncInfoAdapter;
import com.zallador.theplayerslounge.funcInfo.IObjectInfo;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.network.HttpNetServices;
import com.zallador.theplayerslounge.utilities.Logger;
import com.zallador.theplayerslounge.utilities.SwitchManager;
import com.zallador.theplayerslounge.utilities.UtilitySystem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AcInfo extends BaseActivity {
	
	/**
	 * Set to this activity in onCreate and used by listeners and resource loading that run
	 * afterwards.
	 */
	private Context				context;
	private GlobalConfigManager	config;
	/**
	 * The hosting activity, or null if this one is not embedded; it serves as the context for the
	 * location dialog.
	 */
	private Activity			mParentActivity;
	
	// Contact Us
	private EnGeneralInfo		website;
	private EnGeneralInfo		telephone;
	private EnGeneralInfo		telephone2;
	private EnGeneralInfo		address;
	
	// Social Media
	private EnGeneralInfo		facebook;
	private EnGeneralInfo		twitter;
	private EnGeneralInfo		googlePlus;
	private EnGeneralInfo		email;
	
	/**
	 * Master data reloaded by each prepareData call; every listener reads the current contact
	 * values from it at click time.
	 */
	private MasterDataInstance objData;
	
	// List
	private ListView			listView;
	/**
	 * Created once and then cleared and refilled in place, so the adapter given this list in
	 * onCreate keeps the same instance.
	 */
	private List<IObjectInfo>	listInfo;
	
	// Session
	private EnSectionInfo		mSectionSession;
	private EnSectionInfo		mSectionExtra;
	
	private ImageView			btnBack;
	
	// Location
	private Button				btnLocation;
	private ListView			listviewLocation;
	private ChooseLocationAdapter	locationAdapter;
	private Dialog				locationDlg;
	/**
	 * Static so the registration thread can read the map ID that the dialog listener sets just
	 * before starting it.
	 */
	static String				newAppId;
	
	/**
	 * prepareData must run before the adapter is built because it creates listInfo; onResume calls
	 * it again later.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.info_layout);
        
        findViewById(R.id.btn_burger).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				AcTabMenu.slidingMenu.toggle();
			}
		});
        
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				AcTabMenu.tabHost.setCurrentTab(0);
				AcTabMenu.activeButton(0);
			}
		});
        
        context = this;
        config = new GlobalConfigManager(this);
		mParentActivity = this.getParent();

		prepareData();

		listView = (ListView) this.findViewById(R.id.listview_info);
		FuncInfoAdapter adapter = new FuncInfoAdapter(this, listInfo);

		// Each row type gets its own listener, and the adapter decides which one a given row
		// triggers.
		adapter.setOnEmailClick(onMailClick);
		adapter.setOnFacebookClick(onFacebookClick);
		adapter.setOnGplusClick(onGooglePlusClick);
		adapter.setOnMapClick(onMapClick);
		adapter.setOnTelephoneClick(onTelephoneClick);
		adapter.setOnTelephone2Click(onTelephone2Click);
		adapter.setOnTwitterClick(onTwitterClick);
		adapter.setOnWebsiteClick(onWebsiteClick);
		
		btnBack = (ImageView)findViewById(R.id.btn_back);
		btnBack.setOnClickListener(onBtnBack);
		
		// With "home_buttons" on, the hamishness view is hidden and the back button stays;
		// otherwise the back button is hidden.
		if (SwitchManager.GetSwitch("home_buttons"))
		{
			
			findViewById(R.id.hamishness).setVisibility(View.GONE);
		}else
		{
			btnBack.setVisibility(View.GONE);
		}
		
		btnLocation = (Button) findViewById(R.id.btn_location);
		if (objData.getListMultiLocations().size() > 0) {
			btnLocation.setVisibility(View.GONE);
		} else {
			btnLocation.setVisibility(View.GONE);
		}
		
		btnLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLocationPopup();
			}
		});
		
		listView.setAdapter(adapter);
    }
    
    private void showLocationPopup(){
		// Built on the parent activity's context, so it needs this screen to be hosted inside
		// another activity.
		locationDlg = new Dialog(mParentActivity);
		locationDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only a list selection closes the dialog; a touch outside it does not.
		locationDlg.setCanceledOnTouchOutside(false);
		locationDlg.setContentView(R.layout.dialog_choose_location_layout);

		listviewLocation = (ListView) locationDlg.findViewById(R.id.listview_location);

		locationAdapter = new ChooseLocationAdapter(mParentActivity, objData.getListMultiLocations());

		locationAdapter.setOnLayoutClick(onItemClick);
		listviewLocation.setAdapter(locationAdapter);
		locationDlg.show();
    }
    
    
    
    /************************ Event Click **************************/

	View.OnClickListener onBtnBack = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
		
	};
	
	// Location
	View.OnClickListener	onItemClick	= new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Reads the location name from the clicked row's text
										// view, so the row layout must contain txv_location.
										TextView txvLocation = (TextView) v.findViewById(R.id.txv_location);
										String location = txvLocation.getText().toString();
										
										// An unmatched name gives an empty map ID, which is still
										// saved and used below.
										String mapId = getMapId(location);
										Logger.error("AcInfo location: " + location + " - mapId: " + mapId);
										
										// Save choosed location in config
										config.saveString("CHOOSED_LOCATION_FROM_INFO", mapId);
										
										locationDlg.cancel();		
										
										// Parses and caches the bundled XML before registering.
										// newAppId is set before RegisterInstance so that its
										// thread sends the chosen ID.
										UpdateFromLocalXML(mapId);
										newAppId = mapId;
										RegisterInstance();
											
										// The screen closes right away while registration
										// continues on its own thread.
										finish();
									}
								};
	
	// MAP
	View.OnClickListener	onMapClick	= new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										
										Intent intent = new Intent(AcInfo.this,AcMapView.class);
										// Assumes the host is a TabGroupActivity, so the map
										// screen opens inside the same tab under the id
										// "AcMapView".
										TabGroupActivity parentActivity = (TabGroupActivity)getParent();
										parentActivity.startChildActivity("AcMapView", intent);
									}
								};

	// Send MAIL
	View.OnClickListener	onMailClick	= new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Uses ACTION_SEND with text/plain and a single-address
										// EXTRA_EMAIL array; the chooser lets the user pick the
										// app.
										Intent email = new Intent(Intent.ACTION_SEND);
										email.setType("text/plain");
										// Set Mail address
										email.putExtra(Intent.EXTRA_EMAIL,
												new String[] { objData
														.getObjInfo()
														.getEmail() });
										context.startActivity(Intent
												.createChooser(email,
														"Send mail..."));
									}
								};

	// Call PHONE
	View.OnClickListener	onTelephoneClick	= new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// Set phone number
												String uri = "tel:"
														+ objData
																.getObjInfo()
																.getTelephone();
												// ACTION_CALL places the call directly instead of
												// opening the dialer, which needs the CALL_PHONE
												// permission.
												Intent intent = new Intent(
														Intent.ACTION_CALL, Uri
																.parse(uri));
												context.startActivity(intent);
											}
										};
	View.OnClickListener	onTelephone2Click	= new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// Set phone number
												String uri = "tel:"
														+ objData
																.getObjInfo()
																.getTelephone2();
												// Same as the first number, but using the second
												// telephone field.
												Intent intent = new Intent(
														Intent.ACTION_CALL, Uri
																.parse(uri));
												context.startActivity(intent);
											}
										};

	// GO TO WEBSITE
	View.OnClickListener	onWebsiteClick	= new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											String url = objData.getObjInfo()
													.getWebsite();

											if (!url.contains("http://") && !url.contains("https://")) {
												url = "http://" + url;
											}

											Intent i = new Intent(
													Intent.ACTION_VIEW);
											i.setData(Uri.parse(url));
											startActivity(i);
										}
									};

	// GO TO FB
	View.OnClickListener	onFacebookClick	= new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											String url = objData.getObjInfo()
													.getFacebook();

											if (!url.contains("http://") && !url.contains("https://")) {
												url = "http://" + url;
											}

											Intent i = new Intent(
													Intent.ACTION_VIEW);
											i.setData(Uri.parse(url));
											startActivity(i);
										}
									};

	// GO TO TW
	View.OnClickListener	onTwitterClick	= new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											String url = "https://twitter.com/"
													+ objData
															.getObjInfo()
															.getTwitter()
															.replace("@", "");

											Intent i = new Intent(
													Intent.ACTION_VIEW);
											i.setData(Uri.parse(url));
											startActivity(i);
										}
									};

	// GO TO G+
	View.OnClickListener	onGooglePlusClick	= new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												String url = objData
														.getObjInfo()
														.getGooglePlus();
												// Applies the same scheme rule as the website link.
												if (!url.contains("http://") && !url.contains("https://")) {
													url = "http://" + url;
												}

												Intent i = new Intent(
														Intent.ACTION_VIEW);
												i.setData(Uri.parse(url));
												startActivity(i);
											}
										};

	/************************ Help Function **************************/
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		// Rebuilds the list on each resume, including the first resume right after onCreate.
		prepareData();
	}
	
	public void RegisterInstance() {
		
		// Without a network no request is made, and nothing retries it later.
		if (UtilitySystem.isConnectedNetwork(this)) {
			// The HTTP call runs on a new thread because Android disallows network access on the
			// main thread.
			Thread thread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						String registrationId = config.getString("gcmregid", "");
						String instanceId = config.getString("INSTANCE_ID", "");
						Logger.info("REGISTRATION instanceid:"+instanceId);
						// Registers the device token from "gcmregid" and the instance ID, both
						// empty if not saved, against newAppId; the response is only logged.
						String result = HttpNetServices.executeHttpGet("http://api.appbuilder.example/register.aspx?appid=" + newAppId + "&instanceid="+ instanceId + "&device=android&devicetoken="+registrationId);
						Logger.info("REGISTERED" + ": " + result);
					} catch (Exception e) {
						// Failures are logged and dropped, and the caller is not told.
						e.printStackTrace();
					}
				}
			});
			thread.start();
		}
	}
	
	public void UpdateFromLocalXML(String appId) {
		
		try {
			// The resource name is the ID with hyphens removed and an underscore prefix; for
			// example, "ab-12" gives "_ab12". Raw resource names cannot contain hyphens or start
			// with a digit.
			appId = "_" + appId.replace("-", "");
            int resourceId = AcHome.getRawResourceId(appId, context);
            InputStream inputStream = context.getResources().openRawResource(resourceId);
            
             
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder text = new StringBuilder();
            String line;
             
            // Lines are joined with no separator, so line breaks in the file are dropped.
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
            reader.close();
             
            String xml;
            xml = text.toString();
            if (xml != null && xml.length() > 0) {
				// Parsing fills NetMasterDataInstance, which the check below inspects.
				DataParse.instance.getMemberList(xml);
				
				// The XML is cached only when parsing produced an app ID and at least one day, so
				// a bad or empty file leaves the saved data as it was.
				if (NetMasterDataInstance.getMasterDataInstance() != null
						&& NetMasterDataInstance.getMasterDataInstance().getAppID() != null
						&& NetMasterDataInstance.getMasterDataInstance().getAppID().length() > 0
						&& NetMasterDataInstance.getMasterDataInstance().getListDays() != null
						&& NetMasterDataInstance.getMasterDataInstance().getListDays().size() > 0) {
					
					// Save parsed data to config
					config.remove("DATA_FROM_SHARE_PREFER");
					config.saveString("DATA_FROM_SHARE_PREFER", xml);					
				}
			}
        } catch (Exception e) {
            // Any failure, including a missing resource or a parse error, is logged and leaves the
            // cached data untouched.
            e.printStackTrace();
        }
	}
	
	/**
	 * Returns the mappid of the first multi-location whose name matches case-insensitively, or an
	 * empty string if the list is null or nothing matches.
	 */
	private String getMapId(String location) {
		String mapId = "";
		
		List<EnMultiLocation> list = objData.getListMultiLocations();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getName().equalsIgnoreCase(location)) {
					mapId = list.get(i).getMappid();
					break;
				}
			}
		}

		return mapId;
	}
	
	/**
	 * Set data into list info
	 */
	private void prepareData() {

		// Reloads master data, passing the stored GET_DATA_FROM_XML flag (false if unset) to
		// BuSalonApp.getMasterData.
		objData = BuSalonApp.getMasterData(config.getBoolean("GET_DATA_FROM_XML", false));
		if (listInfo != null) listInfo.clear();
		else listInfo = new ArrayList<IObjectInfo>();

		// First - Session
		mSectionSession = new EnSectionInfo();
		// Section headers are created fresh on each call and added only when their section has
		// rows.
		mSectionSession.setSectionName("Hours");
		// Second - Extra Info
		mSectionExtra = new EnSectionInfo();
		mSectionExtra.setSectionName("Extra Info");
		
		// Get Information
		EnInfo objInfo = objData.getObjInfo();
		
		// Website 
		website = new EnGeneralInfo();
		website.setInfo(objInfo.getWebsite());
		website.setName("website");
		website.setDrawable(getResources().getDrawable(R.drawable.web_icon));
		
		// Telephone
		telephone = new EnGeneralInfo();
		if (objInfo.getTelephone1desc() != null) {
			// With a description, the row reads the number followed by the description in
			// brackets, e.g. "555 0100 (Office)"; the call listener still dials the bare number.
			telephone.setInfo(objInfo.getTelephone() + " (" + objInfo.getTelephone1desc() + ")");
		} else {
			telephone.setInfo(objInfo.getTelephone());
		}
		
		telephone.setName("telephone");
		telephone.setDrawable(getResources().getDrawable(R.drawable.call_icon));
		
		// Telephone 2
		telephone2 = new EnGeneralInfo();

		if (objInfo.getTelephone2desc() != null) {
			telephone2.setInfo(objInfo.getTelephone2() + " (" + objInfo.getTelephone2desc() + ")");
		} else {
			telephone2.setInfo(objInfo.getTelephone2());
		}
		telephone2.setName("telephone2");
		telephone2.setDrawable(getResources().getDrawable(R.drawable.call_icon));
		
	

		// Address
		address = new EnGeneralInfo();
		// Street, city, state and zip code are joined with ", " into one row.
		address.setInfo(objInfo.getObjLocation().getStreet() + ", "
				+ objInfo.getObjLocation().getCity() + ", "
				+ objInfo.getObjLocation().getState() + ", "
				+ objInfo.getObjLocation().getZipCode());
		address.setName("address");
		address.setDrawable(getResources().getDrawable(R.drawable.find_us_icon));

		// Facebook
		facebook = new EnGeneralInfo();
		facebook.setInfo(objInfo.getFacebook());
		facebook.setName("facebook");
		facebook.setDrawable(getResources().getDrawable(R.drawable.facebook_icon));

		// Twitter
		twitter = new EnGeneralInfo();
		twitter.setInfo(objInfo.getTwitter());
		twitter.setName("twitter");
		twitter.setDrawable(getResources().getDrawable(R.drawable.twitter_icon));

		// Google Plus
		googlePlus = new EnGeneralInfo();
		googlePlus.setInfo(objInfo.getGooglePlus());
		googlePlus.setName("googleplus");
		googlePlus.setDrawable(getResources().getDrawable(R.drawable.gplus_icon));

		// E-mail
		email = new EnGeneralInfo();
		email.setInfo(objInfo.getEmail());
		email.setName("email");
		email.setDrawable(getResources().getDrawable(R.drawable.email_icon));
		
		// Session
		List<IObjectInfo> listInfoSession = new ArrayList<IObjectInfo>();
		// Creates one session row per day entry, kept in the order of the master data.
		for (int i = 0; i < objData.getListDays().size(); i++) {
			EnSessionInfo enSessionInfo = new EnSessionInfo();
			enSessionInfo.setmDay(objData.getListDays().get(i));
			listInfoSession.add(enSessionInfo);
		}
		
		// Extra Info
		List<IObjectInfo> listInfoExtra = new ArrayList<IObjectInfo>();
		List<EnExtraInfo> listExtraInfo = objData.getObjInfo().getListExtraInfo();
		for (int i = 0; i < listExtraInfo.size(); i++) {
			EnIExtraInfo iExtraInfo = new EnIExtraInfo();
			iExtraInfo.setExtraInfo(listExtraInfo.get(i));
			listInfoExtra.add(iExtraInfo);
		}
		
		// Only the value "off", in any letter case, hides the address; any other value shows it.
		if (!objData.getShowAddress().equalsIgnoreCase("off")) {
			listInfo.add(address);
		}
		
		// The rows below are added only when their text is non-null and non-empty, in this order:
		// telephone, telephone2, website, facebook, twitter, email.
		if (telephone.getInfo() != null && telephone.getInfo().length() > 0) {
			listInfo.add(telephone);
		}
		
		// The second phone is tested on its raw number, so a description alone never adds the row.
		if (objInfo.getTelephone2() != null && objInfo.getTelephone2().length() > 0) {
			listInfo.add(telephone2);
		}
		
		if (website.getInfo() != null && website.getInfo().length() > 0) {
			listInfo.add(website);
		}
		
		if (facebook.getInfo() != null && facebook.getInfo().length() > 0) {
			listInfo.add(facebook);
		}
		
		if (twitter.getInfo() != null && twitter.getInfo().length() > 0) {
			listInfo.add(twitter);
		}
		
		if (email.getInfo() != null && email.getInfo().length() > 0) {
			listInfo.add(email);
		}
		
		// Set data session into list info
		if (!objData.getShowHours().equalsIgnoreCase("off")) {
			// Hours are added only if the show-hours value is not "off" and there is at least one
			// day, with the header placed before the days.
			if (listInfoSession.size() > 0) {
				listInfo.add(mSectionSession);
				listInfo.addAll(listInfoSession);
			}
		}
		
		// Set data extra into list info
		if (listInfoExtra.size() > 0) {
			// Extra info always comes last in the list, after its header.
			listInfo.add(mSectionExtra);
			listInfo.addAll(listInfoExtra);
		}

		EnGeneralInfo footer = new EnGeneralInfo();
		footer.setDrawable(getResources().getDrawable(R.drawable.logo));
		footer.setName("Powered by ");
		footer.setInfo("Powered by ");
	}
}
