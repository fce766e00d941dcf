/*
 * Shows a configurable web page in a WebView created at runtime. A webtabid extra on the parent
 * activity's intent chooses the layout padding and the tabid query parameter. onCreate builds the
 * URL from the app id, the optional tab id and the stored instance id, then calls init to create
 * and configure the WebView. It then loads the page or shows the offline message. After each
 * finished page, a script adds a bottom margin to the page body, and onResume reloads only when
 * the offline message is showing.
 */
package com.zallador.theplayerslounge.screens;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.dataparser.BuSalonApp;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.utilities.Logger;
import com.zallador.theplayerslounge.utilities.SwitchManager;
import com.zallador.theplayerslounge.utilities.UtilitySystem;

public class AcWebTab extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private LinearLayout layoutLoading,layoutWebview;
	private ProgressBar progressBar;
	private TextView txvConnection;
	private MasterDataInstance objData;
	private GlobalConfigManager config;

	private String url ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_webtab);
        findViewById(R.id.btn_burger).setOnClickListener((v)->{AcTabMenu.slidingMenu.toggle();});
        findViewById(R.id.btn_home).setOnClickListener((v)->{
			AcTabMenu.tabHost.setCurrentTab(0);
			AcTabMenu.activeButton(0);
		});
        config = new GlobalConfigManager(this);
        objData = BuSalonApp.getMasterData(config.getBoolean(Constants.GET_DATA_FROM_XML, false));
		String tabIdParam ="";
		// -1 is the default when no webtabid was passed; the parent's intent is read because this
		// activity runs inside a tab group.
		if(getParent().getIntent().getIntExtra("webtabid",-1) != -1) {
			// Ids above 9 hide the bottom padding; ids 0 to 9 hide the hamishness view instead.
			if(getParent().getIntent().getIntExtra("webtabid",-1) > 9) {
				findViewById(R.id.layout_bottom_padding).setVisibility(View.GONE);
			}
			else{
				findViewById(R.id.hamishness).setVisibility(View.GONE);
			}
			// Example: webtabid 3 reads config key webtab3_id, and a stored value x adds &tabid=x;
			// a missing key adds &tabid= with nothing after it.
			tabIdParam = "&tabid="+config.getString("webtab" + getParent().getIntent().getIntExtra("webtabid",-1) + "_id","");
		}else{
			// Without an id, the tab_web and safewvbounds switches decide which views change.
			if(SwitchManager.GetSwitch("tab_web")){
				findViewById(R.id.hamishness).setVisibility(View.GONE);
			}
			if(SwitchManager.GetSwitch("safewvbounds")){
				findViewById(R.id.layout_bottom_padding).setVisibility(View.VISIBLE);
			}

		}
    	// tabIdParam is empty when no id was passed, so the URL then carries only appid and
    	// instanceid.
    	url = "https://api.tabservice.example/webtab.aspx?appid="+objData.getAppID()+ tabIdParam+"&instanceid="+config.getString(Constants.INSTANCE_ID,"");
    	
    	init();
        //Connected or connecting to WiFi, 3g ( Internet connection available)
		if (UtilitySystem.isConnectedNetwork(this)) {
			layoutLoading.setVisibility(View.VISIBLE);
			layoutWebview.setVisibility(View.GONE);
			showWebView();
		} 
		else {
			layoutLoading.setVisibility(View.VISIBLE);
			layoutWebview.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			txvConnection.setVisibility(View.VISIBLE);
		}
    }
    
    public class JSInterface {
		private WebView mAppView;
		private String titleOfWeb;
		public JSInterface(WebView view) {
		    this.mAppView = view;
		}
		public String getTitleWebpage(String title){
			this.titleOfWeb = title;
			return titleOfWeb;
		}
	}

	protected void init() {
		LinearLayout wrap = ((LinearLayout)findViewById(R.id.layout_webview));
    	// The WebView is built in code with the parent activity as context and added to
    	// layout_webview using that layout's own parameters; it must exist before the settings
    	// below and before showWebView.
    	webView = new WebView(this.getParent());

    	webView.setLayoutParams(wrap.getLayoutParams());

    	wrap.addView(webView);

		layoutLoading = (LinearLayout)findViewById(R.id.layout_loading);
		progressBar =(ProgressBar)findViewById(R.id.progress_loading_web);
		txvConnection =(TextView)findViewById(R.id.txv_check_connection);
		layoutWebview = (LinearLayout)findViewById(R.id.layout_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setGeolocationEnabled(true);

		webView.getSettings().setSavePassword(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        /* Keep navigation inside this WebView. */
		    	view.loadUrl(url);
			    return true;
		    }
		    

		    @Override
		    public void onPageFinished(WebView view, String url) {
		    	layoutLoading.setVisibility(View.GONE);
		    	layoutWebview.setVisibility(View.VISIBLE);
		    	// The javascript: URL sets a 10% bottom margin on the body, and void 0 keeps the
		    	// script's result from replacing the page.
		    	view.loadUrl("javascript:document.body.style.marginBottom=\"10%\"; void 0");
		    }
		});
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int progress){
			}
		});
	}
    
    protected void showWebView(){
    	if (webView != null) {
    		webView.loadUrl(url);
		}
    }

    @Override
    protected void onPause()
    {
        super.onPause();

    }
    
	@Override
    protected void onResume()
    {
    	super.onResume();
    	//Connected or connecting to WiFi, 3g ( Internet connection available)
		if (UtilitySystem.isConnectedNetwork(this)) {
			// Reloads only if the last attempt left the offline message showing; otherwise the
			// current page stays.
			if(txvConnection.getVisibility() == View.VISIBLE){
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

	@Override
	public void onBackPressed() {
		Logger.info("Back - acspecoffers");
		// Goes to BaseActivity's handler, which returns to the first tab instead of finishing.
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			
		}
	}
}
