/*
 * Hosts the app's main screen. A TabHost holds 19 tab activities, a custom bottom bar of 11
 * icon-and-label buttons switches among the first 11 tabs, and a right-hand sliding menu lists all
 * 19. The tab index is the shared key: the order of tabs added in onCreate must match the menus
 * array, the icon switch in resetAdaptor, the cases in onClick and the tabIcons/tabLabels slots.
 * Static fields publish the tab host, bar views and this activity so other screens can call
 * activeButton or toggleSSMode, and a "payload" extra from the launch intent is kept in
 * pushPayload.
 */
package com.zallador.theplayerslounge.screens;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.utilities.Logger;
import com.zallador.theplayerslounge.utilities.SwitchManager;

import java.util.UUID;

public class AcTabMenu extends TabActivity implements View.OnClickListener
{
	/**
	 * Side-menu labels indexed by tab position. Entry i becomes a row whose menuIndex is i, and
	 * that index is passed straight to setCurrentTab. Index 3 reads "Requests" but opens the
	 * bookings tab, and each "Web" entry opens a WebTabGroupActivity.
	 */
	public static String[] menus = {"Home", "Services", "Offers", "Requests", "Gallery", "Web", "Loyalty", "Web", "Web", "Web", "Web", "Vouchers", "Info", "History", "Share", "Web", "Web", "Web", "Web"};
	private ListView listView;
	public static TabHost tabHost;
	public static SideMenuRowAdaptor adapter;
	public static SlidingMenu slidingMenu;
	public static LinearLayout layoutBookings,layoutGallery,layoutHome,layoutSevices,layoutOffers,layoutLoyalty,layoutWebTab,layoutBar,layoutWebTab2,layoutWebTab3,layoutWebTab4,layoutWebTab5;
	public static TextView webTabLabel,menuLabel,offerLabel,bookingLabel,webTabLabel2,webTabLabel3,webTabLabel4,webTabLabel5;
	public static int imageWidth,imageHeight;

	/**
	 * The last created AcTabMenu. toggleSSMode relies on it, so it is null until onCreate has run.
	 */
	public static AcTabMenu instance;
	public static Button buttonTrovaCinema,buttonFilmAllCinema;
	public static Context myContext;
	public static Activity myActivity ;

	/**
	 * Holds the tab-bar icons and labels for bar positions 0 to 10. activeButton walks all 11
	 * slots, so every slot must be filled, as onCreate does, before activeButton is first called.
	 */
	private static TextView[] tabIcons = new TextView[11];
	private static TextView[] tabLabels = new TextView[11];

	/**
	 * Set only when a launch carries a non-null "payload" extra. Nothing here clears it, so a
	 * later launch without the extra leaves the earlier value in place.
	 */
	public static String pushPayload;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_tab_menu);
		instance = this;
		myContext = this;
		myActivity = this;
		// getExtras can return null when the intent has no extras, so both it and the string are
		// checked before the payload is stored.
		Bundle mybundle = getIntent().getExtras();
		if(mybundle != null)
		{
			String Data = mybundle.getString("payload");

			if (Data != null)
			{
				Log.w("detectPushNotification", "notificationData ="+Data);
				pushPayload = Data;

			}
		}

		// The menu slides in from the right and can be dragged open from anywhere on the screen.
		// attachToActivity with SLIDING_CONTENT moves only the content area under the menu.
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadowright);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		// The menu layout must be set before the getMenu().findViewById lookups below, which would
		// otherwise find nothing to search.
		slidingMenu.setMenu(R.layout.sidemenu);

		// Uses the "sidebar_bg" colour from SwitchManager, falling back to dark grey.
		slidingMenu.getMenu().findViewById(R.id.sidemenu_bg).setBackgroundColor(SwitchManager.GetColor("sidebar_bg", Color.DKGRAY));
		listView = (ListView) slidingMenu.getMenu().findViewById(R.id.listView_menu);

		adapter = new SideMenuRowAdaptor(this);
		// Fills the adapter with one row per menus entry. The click listener is set afterwards,
		// which still works because getView reads onLayoutClick only when a row is drawn.
		resetAdaptor();

		adapter.setOnLayoutClick(onItemClick);

		Button btnDebug = (Button)slidingMenu.getMenu().findViewById(R.id.btn_debug);
		// Closes the menu, returns to the Home tab and highlights it before opening the debug
		// screen, so going back lands on Home.
		btnDebug.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingMenu.toggle();
				tabHost.setCurrentTab(0);
				AcTabMenu.activeButton(0);
				Toast.makeText(DroidApplication.getAppContext(), "Framework Build: 5.0.0.0a", Toast.LENGTH_LONG).show();
				Intent nextScreen = new Intent(myActivity, AcDebug.class);
				startActivity(nextScreen);
			}
			});

		listView.setAdapter(adapter);

		// Slot order follows tab order: slot 5 is the first web tab and slot 6 is loyalty,
		// matching tab indexes 5 and 6.
		tabIcons[0] = (TextView) findViewById(R.id.btn_home_icon);
		tabIcons[1] = (TextView) findViewById(R.id.btn_services_icon);
		tabIcons[2] = (TextView) findViewById(R.id.btn_special_icon);
		tabIcons[3] = (TextView) findViewById(R.id.btn_booking_icon);
		tabIcons[4] = (TextView) findViewById(R.id.btn_gallery_icon);
		tabIcons[5] = (TextView) findViewById(R.id.btn_webtab_icon_home);
		tabIcons[6] = (TextView) findViewById(R.id.btn_loyalty_icon);
		tabIcons[7] = (TextView) findViewById(R.id.btn_webtab_icon_home2);
		tabIcons[8] = (TextView) findViewById(R.id.btn_webtab_icon_home3);
		tabIcons[9] = (TextView) findViewById(R.id.btn_webtab_icon_home4);
		tabIcons[10] = (TextView) findViewById(R.id.btn_webtab_icon_home5);

		tabLabels[0] = (TextView) findViewById(R.id.txv_home_tab);
		tabLabels[1] = (TextView) findViewById(R.id.txv_services_tabbutton);
		tabLabels[2] = (TextView) findViewById(R.id.txv_offers_tabbutton);
		tabLabels[3] = (TextView) findViewById(R.id.txv_booking_tabbutton);
		tabLabels[4] = (TextView) findViewById(R.id.txv_gallery_tab);
		tabLabels[5] = (TextView) findViewById(R.id.txv_webtab_tabbutton);
		tabLabels[6] = (TextView) findViewById(R.id.txv_loyalty_tabbutton);
		tabLabels[7] = (TextView) findViewById(R.id.txv_webtab_tabbutton2);
		tabLabels[8] = (TextView) findViewById(R.id.txv_webtab_tabbutton3);
		tabLabels[9] = (TextView) findViewById(R.id.txv_webtab_tabbutton4);
		tabLabels[10] = (TextView) findViewById(R.id.txv_webtab_tabbutton5);

		// Both the whole bar cell and its icon route to onClick, which maps either id to the same
		// tab index.
		findViewById(R.id.layout_home).setOnClickListener(this);
		findViewById(R.id.layout_services).setOnClickListener(this);
		findViewById(R.id.layout_special_offer).setOnClickListener(this);
		findViewById(R.id.layout_webtab).setOnClickListener(this);
		findViewById(R.id.layout_loyalty).setOnClickListener(this);
		findViewById(R.id.layout_webtab2).setOnClickListener(this);
		findViewById(R.id.layout_webtab3).setOnClickListener(this);
		findViewById(R.id.layout_webtab4).setOnClickListener(this);
		findViewById(R.id.layout_webtab5).setOnClickListener(this);

		layoutBookings = (LinearLayout)findViewById(R.id.layout_bookings);
		layoutBar = (LinearLayout)findViewById(R.id.layout_bar);
		layoutBookings.setOnClickListener(this);

		layoutGallery = (LinearLayout)findViewById(R.id.layout_gallery);
		layoutGallery.setOnClickListener(this);

		layoutHome = (LinearLayout)findViewById(R.id.layout_home);
		layoutSevices = (LinearLayout)findViewById(R.id.layout_services);
		layoutOffers = (LinearLayout)findViewById(R.id.layout_special_offer);
		layoutWebTab = (LinearLayout)findViewById(R.id.layout_webtab);
		layoutWebTab2 = (LinearLayout)findViewById(R.id.layout_webtab2);
		layoutWebTab3 = (LinearLayout)findViewById(R.id.layout_webtab3);
		layoutWebTab4 = (LinearLayout)findViewById(R.id.layout_webtab4);
		layoutWebTab5 = (LinearLayout)findViewById(R.id.layout_webtab5);
		layoutLoyalty = (LinearLayout)findViewById(R.id.layout_loyalty);

		// These are the same label views held in tabLabels, also exposed under names for other
		// screens.
		webTabLabel =  (TextView)findViewById(R.id.txv_webtab_tabbutton);
		menuLabel =  (TextView)findViewById(R.id.txv_services_tabbutton);
		offerLabel =   (TextView)findViewById(R.id.txv_offers_tabbutton);
		bookingLabel =  (TextView)findViewById(R.id.txv_booking_tabbutton);
		webTabLabel2 =  (TextView)findViewById(R.id.txv_webtab_tabbutton2);
		webTabLabel3 =  (TextView)findViewById(R.id.txv_webtab_tabbutton3);
		webTabLabel4 =  (TextView)findViewById(R.id.txv_webtab_tabbutton4);
		webTabLabel5 =  (TextView)findViewById(R.id.txv_webtab_tabbutton5);

		// add click listeners for the tab bar icons:
		View v = findViewById(R.id.btn_home_icon);
		v.setOnClickListener(this);
		v = findViewById(R.id.btn_services_icon);
		v.setOnClickListener(this);
		v = findViewById(R.id.btn_special_icon);
		v.setOnClickListener(this);
		v = findViewById(R.id.btn_booking_icon);
		v.setOnClickListener(this);
		v  = findViewById(R.id.btn_gallery_icon);
		v.setOnClickListener(this);
		v  = findViewById(R.id.btn_webtab_icon_home);
		v.setOnClickListener(this);
		v  = findViewById(R.id.btn_loyalty_icon);
		v.setOnClickListener(this);
		v  = findViewById(R.id.btn_webtab_icon_home2);
		v.setOnClickListener(this);
		v  = findViewById(R.id.btn_webtab_icon_home3);
		v.setOnClickListener(this);
		v  = findViewById(R.id.btn_webtab_icon_home4);
		v.setOnClickListener(this);
		v  = findViewById(R.id.btn_webtab_icon_home5);
		v.setOnClickListener(this);

		// setup() is required before tabs are added when the TabHost comes from a layout and not
		// from TabActivity's own handling.
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		Resources res = getResources();

		// HOME
		Intent intent = new Intent(). setClass(this, HomeGroupActivity.class);
		TabHost.TabSpec spec = tabHost.newTabSpec("Home").setIndicator("Home", res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		// SERVICES
		intent = new Intent().setClass(this, ServiceGroupActivity.class);
		spec = tabHost.newTabSpec("ServiceGroupActivity").setIndicator("ServiceGroupActivity",
				res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		// OFFERS
		intent = new Intent().setClass(this, SpecialOfferGroupActivity.class);
		spec = tabHost.newTabSpec("SpecialOfferGroupActivity").setIndicator("SpecialOfferGroupActivity",
				res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		// BOOKINGS
		intent = new Intent().setClass(this, BookingsGroupActivity.class);
		spec = tabHost.newTabSpec("BookingsGroupActivity").setIndicator("BookingsGroupActivity",
				res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		// GALLERY
		intent = new Intent().setClass(this, GalleryGroupActivity.class);
		spec = tabHost.newTabSpec("GalleryGroupActivity").setIndicator("GalleryGroupActivity",
				res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		// WEB TAB
		intent = new Intent().setClass(this, WebTabGroupActivity.class);
		// The webtabid extra tells WebTabGroupActivity which web content to show. Bar web tabs use
		// ids 1 to 5, at tab indexes 5 and 7 to 10. The side-menu-only web tabs, at indexes 15 to
		// 18, use ids 11 to 14.
		intent.putExtra("webtabid", 1);
		spec = tabHost.newTabSpec("WebTabGroupActivity").setIndicator("WebTabGroupActivity",
				res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		// LOYALTY
		intent = new Intent().setClass(this, LoyaltyTabGroupActivity.class);
		spec = tabHost.newTabSpec("LoyaltyTabGroupActivity").setIndicator("LoyaltyTabGroupActivity",
				res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		// WEB TAB #2
		intent = new Intent().setClass(this, WebTabGroupActivity.class);
		intent.putExtra("webtabid", 2);
		// Tag suffixes do not follow webtabid (id 2 is tagged ...6), but each tag differs from the
		// others. The current tab's tag is what btnSS_Click hands to the screenshot call.
		spec = tabHost.newTabSpec("WebTabGroupActivity6").setIndicator("WebTabGroupActivity6",
				res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		// WEB TAB #3
		intent = new Intent().setClass(this, WebTabGroupActivity.class);
		intent.putExtra("webtabid", 3);
		spec = tabHost.newTabSpec("WebTabGroupActivity7").setIndicator("WebTabGroupActivity7",
				res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		// WEB TAB #4
		intent = new Intent().setClass(this, WebTabGroupActivity.class);
		intent.putExtra("webtabid", 4);
		spec = tabHost.newTabSpec("WebTabGroupActivity8").setIndicator("WebTabGroupActivity8",
				res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		// WEB TAB #5
		intent = new Intent().setClass(this, WebTabGroupActivity.class);
		intent.putExtra("webtabid", 5);
		spec = tabHost.newTabSpec("WebTabGroupActivity9").setIndicator("WebTabGroupActivity9",
				res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		// VOUCHERS
		intent = new Intent().setClass(this, VouchersTabGroupActivity.class);
		spec = tabHost.newTabSpec("VouchersTabGroupActivity").setIndicator("VouchersTabGroupActivity",
				res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		// INFO
		intent = new Intent().setClass(this, InfoTabGroupActivity.class);
		spec = tabHost.newTabSpec("InfoTabGroupActivity").setIndicator("InfoTabGroupActivity",
				res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		// HISTORY
		intent = new Intent().setClass(this, HistoryTabGroupActivity.class);
		spec = tabHost.newTabSpec("HistoryTabGroupActivity").setIndicator("HistoryTabGroupActivity",
				res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		// SHARE
		intent = new Intent().setClass(this, ShareTabGroupActivity.class);
		spec = tabHost.newTabSpec("ShareTabGroupActivity").setIndicator("ShareTabGroupActivity",
				res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		// WEB TABS (start at 11):
		intent = new Intent().setClass(this, WebTabGroupActivity.class);
		intent.putExtra("webtabid", 11);
		spec = tabHost.newTabSpec("WebTabGroupActivity2").setIndicator("WebTabGroupActivity2",
				res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, WebTabGroupActivity.class);
		intent.putExtra("webtabid", 12);
		spec = tabHost.newTabSpec("WebTabGroupActivity3").setIndicator("WebTabGroupActivity3",
				res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, WebTabGroupActivity.class);
		intent.putExtra("webtabid", 13);
		spec = tabHost.newTabSpec("WebTabGroupActivity4").setIndicator("WebTabGroupActivity4",
				res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, WebTabGroupActivity.class);
		intent.putExtra("webtabid", 14);
		spec = tabHost.newTabSpec("WebTabGroupActivity5").setIndicator("WebTabGroupActivity5",
				res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
		tabHost.addTab(spec);

		// INSTANCE_ID is read with an empty-string default. Inside the branch a fresh value from
		// generateUUID replaces whatever entry exists.
		GlobalConfigManager config = new GlobalConfigManager(this);
		Logger.info("InstanceID: " + config.getString("INSTANCE_ID", ""));
		if(""==config.getString("INSTANCE_ID", "")) {
			String instanceId=generateUUID();
			config.remove("INSTANCE_ID");
			config.saveString("INSTANCE_ID",instanceId);
		}

		// hide the default tab indicators since we have our own:
		for (int x = 0; x < tabHost.getTabWidget().getTabCount(); x++) {
			tabHost.getTabWidget().getChildAt(x).setBackgroundColor(Color.TRANSPARENT);
		}

		// Starts on Home and highlights its bar button so the bar state matches the shown tab.
		getTabHost().setCurrentTab(0); // default to home
		activeButton(0);
	}

	/**
	 * Appends one SideMenuRowItem per menus entry, picking an icon by index. Every index from 0 to
	 * 18 has a case, so webtab_icon is used only if menus grows past 19 entries. Nothing clears
	 * the adapter first, so a second call adds a duplicate set of rows.
	 */
	public void resetAdaptor() {
		for (int i = 0; i < menus.length; i++) {
			int icon = R.drawable.webtab_icon;
			switch(i) {
			case 1:
				icon = R.drawable.menu_icon; // menu
				break;
			case 2:
				icon = R.drawable.special_offers_icon; // offers
				break;
			case 3:
				icon = R.drawable.bookings_icon; // bookings/requests
				break;
			case 4:
				icon = R.drawable.gallery_icon; // gallery
				break;
			case 0: // home
				icon = R.drawable.home_icon;
				break;
			case 5: // first web tab
				icon = R.drawable.webtab_icon_home;
				break;
			case 6: // loyalty tab
				icon = R.drawable.qr_tab_icon;
				break;
			case 7: // second web tab
				icon = R.drawable.webtab_icon_home2;
				break;
			case 8: // third web tab
				icon = R.drawable.webtab_icon_home3;
				break;
			case 9: // fourth web tab
				icon = R.drawable.webtab_icon_home4;
				break;
			case 10: // fifth web tab
				icon = R.drawable.webtab_icon_home5;
				break;
			case 11: // vouchers tab
				icon = R.drawable.gift;
				break;
			case 12: // info tab
				icon = R.drawable.info_button;
				break;
			case 13: // history button
				icon = R.drawable.history_button_item;
				break;
			case 14: // share button
				icon = R.drawable.share;
				break;
			case 15: // web tab
				icon = R.drawable.webtab_icon2;
				break;
			case 16: // web tab
				icon = R.drawable.webtab_icon3;
				break;
			case 17: // web tab
				icon = R.drawable.webtab_icon4;
				break;
			case 18: // web tab
				icon = R.drawable.webtab_icon5;
				break;

			}
			// Items start hidden, so this row renders as a blank layout until its SetVisibility is
			// called with something other than GONE.
			SideMenuRowItem sideMenuRowItem = new SideMenuRowItem(menus[i], icon, i);
			adapter.add(sideMenuRowItem);
		}
	}

	/**
	 * Flips the screenshot button between GONE and VISIBLE. Any other state, such as INVISIBLE,
	 * becomes GONE. It depends on instance having been set by onCreate.
	 */
	public static void toggleSSMode() {
		// toggle the visibility of the ss button:
		if (instance.findViewById(R.id.ssButton).getVisibility()==View.GONE) {
			instance.findViewById(R.id.ssButton).setVisibility(View.VISIBLE);
		} else {
			instance.findViewById(R.id.ssButton).setVisibility(View.GONE);
		}
	}

	/**
	 * The ssButton found from v is hidden for the duration of the ScreenShot call, which receives
	 * the current tab's tag and the application context, and is shown again afterwards.
	 */
	public void btnSS_Click(View v) {
		// hide the ss button (and others if necessary):
		v.findViewById(R.id.ssButton).setVisibility(View.GONE);
		BaseActivity.ScreenShot(v, tabHost.getCurrentTabTag(), getApplicationContext());
		// show the ss button again:
        v.findViewById(R.id.ssButton).setVisibility(View.VISIBLE);
	}

	// generate random UUID for app
	public String generateUUID() {
		// A random UUID string has 36 characters including 4 hyphens. Removing them leaves 32 hex
		// digits, which are then uppercased.
		String str = UUID.randomUUID().toString().replaceAll("[-]", "");
		Logger.info("Random UUID String = " + str.toUpperCase());
		return str.toUpperCase();
	    }

	/**
	 * Each bar cell and its icon share one case. The bar is updated through activeButton before
	 * the tab is switched. Ids not listed, such as the debug button, fall through with no effect.
	 */
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.btn_home_icon:
			case R.id.layout_home:
				activeButton(0);
				tabHost.setCurrentTab(0);
				break;
			case R.id.btn_services_icon:
			case R.id.layout_services:
				activeButton(1);
				tabHost.setCurrentTab(1);
				break;
			case R.id.btn_special_icon:
			case R.id.layout_special_offer:
				activeButton(2);
				tabHost.setCurrentTab(2);
				break;
			case R.id.btn_booking_icon:
			case R.id.layout_bookings:
				activeButton(3);
				tabHost.setCurrentTab(3);
				break;
			case R.id.btn_gallery_icon:
			case R.id.layout_gallery:
				activeButton(4);
				tabHost.setCurrentTab(4);
				break;
			case R.id.btn_webtab_icon_home:
			case R.id.layout_webtab:
				activeButton(5);
				tabHost.setCurrentTab(5);
				break;
			case R.id.btn_loyalty_icon:
			case R.id.layout_loyalty:
				activeButton(6);
				tabHost.setCurrentTab(6);
				break;
			case R.id.btn_webtab_icon_home2:
			case R.id.layout_webtab2:
				activeButton(7);
				tabHost.setCurrentTab(7);
				break;
			case R.id.btn_webtab_icon_home3:
			case R.id.layout_webtab3:
				activeButton(8);
				tabHost.setCurrentTab(8);
				break;
			case R.id.btn_webtab_icon_home4:
			case R.id.layout_webtab4:
				activeButton(9);
				tabHost.setCurrentTab(9);
				break;
			case R.id.btn_webtab_icon_home5:
			case R.id.layout_webtab5:
				activeButton(10);
				tabHost.setCurrentTab(10);
				break;
		}
	}
	
	/**
	 * Passing -1 hides the tab bar. Any other id shows it only when the "tabbar" switch is on;
	 * when the switch is off, the bar keeps its current visibility. The loop dims all 11 icons and
	 * labels to half opacity and restores full opacity only at id. For example, activeButton(3)
	 * leaves slot 3 at 1.0 and the other ten at 0.5, while -1, or any index from 11 to 18, leaves
	 * all of them dimmed.
	 */
	public static void activeButton(int id)
	{
		// special case to hide the tab bar:
		if (id==-1) {
			layoutBar.setVisibility(View.GONE);
		} else if(SwitchManager.GetSwitch("tabbar")) {
			layoutBar.setVisibility(View.VISIBLE);
		}
		
		for (int i = 0; i < tabIcons.length; i++) {
			tabIcons[i].setAlpha(0.5f);
			tabLabels[i].setAlpha(0.5f);
			if (i==id) {
				tabIcons[i].setAlpha(1);
				tabLabels[i].setAlpha(1);
			}
		}
	}
	

	/**
	 * Reads the SideMenuRowItem that getView stored as the row's tag and uses its menuIndex as the
	 * tab index. Every choice except Home hides the bar, including pages 1 to 10 that also have
	 * bar buttons, while Home restores the bar through activeButton(0).
	 */
	View.OnClickListener onItemClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			SideMenuRowItem item = (SideMenuRowItem)v.getTag();

			int page = item.menuIndex;
			slidingMenu.toggle();
			tabHost.setCurrentTab(page);

			if (page!=0) {
				// hide the tab bar for side menu entries
				// (except home)
				activeButton(-1);
			} else {
				activeButton(0);
			}

		}
	};
	
	/**
	 * Side menu row item
	 */
	public class SideMenuRowItem{
		public LinearLayout layout;
		public String tag;
		public boolean isHidden;
		public int iconRes;
		public int menuIndex;
		
		public SideMenuRowItem(String tag, final int iconRes, int menuIndex) {
			isHidden = true;
			this.tag = tag;
			this.iconRes = iconRes;
			this.menuIndex = menuIndex;
		}
		
		/**
		 * Any visibility other than GONE, including INVISIBLE, marks the item as not hidden.
		 * getView reads that flag the next time the row is drawn.
		 */
		public void SetVisibility(int visibility) {
			
			if(layout!=null)
				layout.setVisibility(visibility);
			if(visibility == View.GONE)
				isHidden = true;
			else
				isHidden = false;
		}
	}
	
	/**
	 * Resource id 0 is passed to ArrayAdapter because getView is overridden and inflates its own
	 * layouts.
	 */
	public  class SideMenuRowAdaptor extends ArrayAdapter<SideMenuRowItem>{
		private View.OnClickListener onLayoutClick;
		public SideMenuRowAdaptor(Context context) {
			super(context, 0);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout layout;
			
			if(getItem(position).isHidden)
			{
				LayoutInflater inflater = LayoutInflater.from(getContext());
				
				return inflater.inflate(R.layout.blank_layout, parent, false);
			}
			else
			{
			
				LayoutInflater inflater = LayoutInflater.from(getContext());
				
				final View view = inflater.inflate(R.layout.sidemenurow, parent, false);
				
				ImageView icon = (ImageView)view.findViewById(R.id.row_icon);
				icon.setImageResource(getItem(position).iconRes);
				
				TextView row_title = (TextView)view.findViewById(R.id.row_title);
				row_title.setText(getItem(position).tag);
			
				layout = (LinearLayout) view;
				if(getItem(position).isHidden)
				{
					layout.setVisibility(View.GONE);
				}
				else
				{
					layout.setVisibility(View.VISIBLE);
				}
				layout.setOnClickListener(onLayoutClick);
				view.setTag(getItem(position));
				return view;
			}
		}

		public View.OnClickListener getOnLayoutClick() {
			return onLayoutClick;
		}

		/**
		 * Has to be set before rows are drawn. Rows created earlier keep whatever listener was
		 * present when they were inflated.
		 */
		public void setOnLayoutClick(View.OnClickListener onLayoutClick) {
			this.onLayoutClick = onLayoutClick;
		}
	}
}
