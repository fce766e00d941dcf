/*
 * Shows the venue's address and a map of its position once the screen is created. The master data
 * is chosen by the GET_DATA_FROM_XML flag. Its location fills the address line, and its
 * coordinates go into an OpenStreetMap page that a WebView loads at zoom 16. The back button
 * closes the screen.
 */
package com.zallador.theplayerslounge.screens;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.dataparser.BuSalonApp;
import com.zallador.theplayerslounge.entities.EnLocation;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.network.GlobalConfigManager;

/**
 * The venue's address and a map page at its coordinates in a WebView.
 */
public class AcMapView extends BaseActivity {
	GlobalConfigManager config;
	MasterDataInstance objData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_map_view);

		config = new GlobalConfigManager(this);
		// The saved GET_DATA_FROM_XML flag, or false when it was never saved, is handed to
		// getMasterData to pick which data is read.
		objData = BuSalonApp.getMasterData(config.getBoolean("GET_DATA_FROM_XML", false));
		EnLocation location = objData.getObjInfo().getObjLocation();

		((TextView) findViewById(R.id.txv_map_address)).setText(location.getStreet() + ", "
				+ location.getCity() + ", " + location.getState() + ", " + location.getZipCode());

		// String.valueOf gives the decimal form used twice, as the marker and as the map centre;
		// 50.715 and -1.987 give mlat=50.715&mlon=-1.987, which InfoShareWebTest looks for.
		String lat = String.valueOf(location.getLatitude());
		String lon = String.valueOf(location.getLongitude());
		WebView webView = (WebView) findViewById(R.id.webview_map);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps the page and its links inside this WebView instead of
		// passing them to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("https://www.openstreetmap.org/?mlat=" + lat + "&mlon=" + lon
				+ "#map=16/" + lat + "/" + lon);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
