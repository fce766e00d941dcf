/*
 * Shows the installed package's version name and version code on a debug screen, and offers
 * handlers to close the screen, toggle a mode held by AcTabMenu, and send a test push for this app
 * and device instance.
 */
package com.zallador.theplayerslounge.screens;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.network.HttpNetServices;

public class AcDebug extends BaseActivity{
	private static final boolean AUTO_HIDE = true;

	private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

	private static final int UI_ANIMATION_DELAY = 300;

	private View mContentView;
	private final Handler mHideHandler = new Handler();
	private final Runnable mHidePart2Runnable = new Runnable() {
		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ac_debug);
		
		try  
		{  
		    // Looks up this app's own package with no extra flags; only the version fields are
		    // read from the result.
		    PackageInfo pinfo = this.getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0);  
		    String versionName = pinfo.versionName;  
		    TextView txvVersionName = (TextView) findViewById(R.id.versionName);
		    txvVersionName.setText(versionName);
		    int versionCode = pinfo.versionCode;  
		    // The int is turned into text first because TextView.setText(int) would treat the
		    // number as a string resource ID.
		    String value = versionCode + "";
		    TextView txvVersionCode = (TextView) findViewById(R.id.versionCode);
		    txvVersionCode.setText(value);
		}  
		catch (PackageManager.NameNotFoundException e)  
		{  
		    // Because the lookup names this app's own package, this branch only logs and leaves
		    // both version fields unset.
		    e.printStackTrace();  
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	
	public void btnCloseDebugClick(View v)
	{
		finish();
	}
	
	public void ActivateSSMode(View v)
	{
		AcTabMenu.toggleSSMode();
	}
	
	/**
	 * Sends the push for the current master-data app ID and the stored INSTANCE_ID (empty string
	 * if none is saved), then leaves the screen through the normal back handling.
	 */
	public void pushTest(View v)
	{
		GlobalConfigManager config = new GlobalConfigManager(this);
		
		HttpNetServices.SendPush(MasterDataInstance.getMasterDataInstance().getAppID(), config.getString("INSTANCE_ID", ""));
		super.onBackPressed();
	}
}
