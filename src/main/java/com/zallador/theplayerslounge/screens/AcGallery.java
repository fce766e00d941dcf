/*
 * Hosts a web gallery page for the current app and device instance inside a WebView, with burger
 * and home buttons that drive the shared AcTabMenu. onCreate builds the page URL, configures the
 * WebView in init, and then either starts loading or shows an offline message. onResume retries
 * the load when that offline message is still showing and the network is back. A loading layout
 * covers the WebView until the page reports it has finished, and then the two swap.
 */
package com.zallador.theplayerslounge.screens;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.utilities.Logger;
import com.zallador.theplayerslounge.utilities.SwitchManager;
import com.zallador.theplayerslounge.utilities.UtilitySystem;

public class AcGallery extends BaseActivity{
	private WebView webviewGallery;
	private LinearLayout layoutLoading;
	private LinearLayout layoutWebview;
	private ProgressBar progressBar;
	private TextView txvConnection;
	
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_galley);
		
		findViewById(R.id.btn_burger).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				AcTabMenu.slidingMenu.toggle();
			}
		});
		
		// Switches the tab host to its first tab and highlights the matching menu button.
		findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				AcTabMenu.tabHost.setCurrentTab(0);
				AcTabMenu.activeButton(0);
			}
		});
		
		// When the "tab_gal" switch is on, the view with id hamishness is hidden.
		if (SwitchManager.GetSwitch("tab_gal"))
		{
			findViewById(R.id.hamishness).setVisibility(View.GONE);
		}
		
		GlobalConfigManager config = new GlobalConfigManager(this);
		// A missing instance ID is sent as the literal text "empty" rather than being dropped from
		// the query.
		String instanceId = config.getString("INSTANCE_ID", "empty");
		String appId = MasterDataInstance.getMasterDataInstance().getAppID();
		url = "https://api.appbuilder.example/gallery.aspx?instanceid="+instanceId+"&appid="+appId;
		// Assigned before init() because init configures this WebView and would otherwise fail on
		// a null reference.
		webviewGallery = (WebView) findViewById(R.id.webview_gallery);
		
		init();
		
		if (UtilitySystem.isConnectedNetwork(this)){
			layoutLoading.setVisibility(View.VISIBLE);
			layoutWebview.setVisibility(View.GONE);
			showWebView();
		} else {
			// Offline: the loading layout stays, but its spinner is swapped for the connection
			// message, which onResume later checks to decide whether to retry.
			layoutLoading.setVisibility(View.VISIBLE);
			layoutWebview.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			txvConnection.setVisibility(View.VISIBLE);	
		}
	}
	
	protected void init(){
		layoutLoading = (LinearLayout) findViewById(R.id.layout_loading);
		progressBar = (ProgressBar) findViewById(R.id.progress_loading_web);
		txvConnection = (TextView) findViewById(R.id.txv_check_connection);
		layoutWebview = (LinearLayout) findViewById(R.id.layout_webview);
		
		webviewGallery.getSettings().setJavaScriptEnabled(true);
		
		webviewGallery.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		
		webviewGallery.getSettings().setGeolocationEnabled(true);
		
		// Exposes JSInterface to page script under the global name "JSInterface"; only methods
		// marked @JavascriptInterface can be called from it.
		webviewGallery.addJavascriptInterface(new JSInterface(webviewGallery), "JSInterface");
		
		webviewGallery.getSettings().setSavePassword(false);
		
		webviewGallery.getSettings().setDomStorageEnabled(true);
		
		webviewGallery.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded in this same WebView and true is returned, so navigation
				// never leaves the screen.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Reveals the WebView once a page finishes loading; this also runs for each later
				// navigation inside the view.
				layoutLoading.setVisibility(View.GONE);
				layoutWebview.setVisibility(View.VISIBLE);
			}
		});
		
		webviewGallery.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
	}
	
	protected void showWebView(){
		if (webviewGallery != null) {
			webviewGallery.loadUrl(url);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (UtilitySystem.isConnectedNetwork(this)) {
			// The connection message is visible only if an earlier check found no network, so this
			// reloads once after recovery and not on every resume.
			if (txvConnection.getVisibility() == View.VISIBLE) {
				Logger.error("VISIBLE");
				layoutLoading.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				txvConnection.setVisibility(View.GONE);
				layoutWebview.setVisibility(View.GONE);
				showWebView();
			}
		} else {
			layoutLoading.setVisibility(View.VISIBLE);
			layoutWebview.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			txvConnection.setVisibility(View.VISIBLE);	
		}
	}
	
	public class JSInterface 
	{
	    private WebView mAppView;

	    private String         titleOfWeb;
	    
		public JSInterface(WebView view)
	    {
	        mAppView = view;
	    }
		
	    @JavascriptInterface
	    public String getTitleWebpage(String title) {
	    	// Stores the title passed in from the page and returns it unchanged.
	    	titleOfWeb = title;
			return titleOfWeb;
	    }
	}

	@Override
	public void onBackPressed() {
		Logger.info("Back - acgallery");
		super.onBackPressed();
	}
}
