/*
 * Shows a remote offers page for the current app instance in a WebView. A loading panel covers the
 * page until it finishes, and a connection message appears when the device is offline. onCreate
 * builds the URL from the stored instance id and the master data's app id, then calls init to find
 * the views and configure the WebView. It then either loads the page or shows the offline state.
 * onResume checks the network again and reloads only when the offline message is still showing, so
 * coming back to the tab keeps a page that already loaded.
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
import com.zallador.theplayerslounge.dataparser.BuSalonApp;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.utilities.Logger;
import com.zallador.theplayerslounge.utilities.SwitchManager;
import com.zallador.theplayerslounge.utilities.UtilitySystem;

public class AcSpecialOffer extends BaseActivity implements View.OnClickListener {
	private WebView webviewOffer;
	private LinearLayout layoutLoading,layoutWebview;
	private ProgressBar progressBar;
	private TextView txvConnection;
	private MasterDataInstance objData;
	private GlobalConfigManager config;

	private String url ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_special_offer);
        // The burger and home buttons act on AcTabMenu's static menu and tab host, so the tab menu
        // must already be set up; home selects tab 0 and highlights its button.
        findViewById(R.id.btn_burger).setOnClickListener((v)->{AcTabMenu.slidingMenu.toggle();});
        findViewById(R.id.btn_home).setOnClickListener((v)->{
			AcTabMenu.tabHost.setCurrentTab(0);
			AcTabMenu.activeButton(0);
		});
        // When the tab_offs switch is on, the hamishness view is hidden.
        if(SwitchManager.GetSwitch("tab_offs")){
        	findViewById(R.id.hamishness).setVisibility(View.GONE);
		}
        config = new GlobalConfigManager(this);
        objData = BuSalonApp.getMasterData(config.getBoolean(Constants.GET_DATA_FROM_XML, false));
    	// If no instance id has been stored, the literal text empty is sent as instanceid.
    	url = "https://api.tabservice.example/offers.aspx?instanceid=" + config.getString(Constants.INSTANCE_ID, "empty") + "&appid="+objData.getAppID();
    	
    	webviewOffer = (WebView)findViewById(R.id.webview_special_offers);
    	// init must run before the branch below, because it assigns the loading views that the
    	// branch uses.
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
			// Offline, the loading panel stays up but shows the connection message instead of the
			// spinner; onResume uses that message as its signal to retry.
			progressBar.setVisibility(View.GONE);
			txvConnection.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * Bridge object exposed to page script under the name JSInterface; getTitleWebpage stores the
     * title it receives and returns the same string.
     */
    public class JSInterface {
		private WebView mAppView;
		private String titleOfWeb;
		public JSInterface(WebView view) {
		    this.mAppView = view;
		}
		@JavascriptInterface
		public String getTitleWebpage(String title){
			this.titleOfWeb = title;
			return titleOfWeb;
		}
	}

	protected void init() {
		layoutLoading = (LinearLayout)findViewById(R.id.layout_loading);
		progressBar =(ProgressBar)findViewById(R.id.progress_loading_web);
		txvConnection =(TextView)findViewById(R.id.txv_check_connection);
		layoutWebview = (LinearLayout)findViewById(R.id.layout_webview);
		webviewOffer.getSettings().setJavaScriptEnabled(true);
		webviewOffer.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webviewOffer.getSettings().setGeolocationEnabled(true);
		webviewOffer.addJavascriptInterface(new JSInterface(webviewOffer), "JSInterface");
		webviewOffer.getSettings().setSavePassword(false);
		webviewOffer.getSettings().setDomStorageEnabled(true);
		// Returning true after loading the URL here keeps every link inside this WebView instead
		// of handing it to another app.
		webviewOffer.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        /* Keep navigation inside this WebView. */
		    	view.loadUrl(url);
			    return true;
		    }
		    

		    @Override
		    public void onPageFinished(WebView view, String url) {
		    	// Every finished page, including pages reached through later links, hides the
		    	// loading panel and reveals the WebView.
		    	layoutLoading.setVisibility(View.GONE);
		    	layoutWebview.setVisibility(View.VISIBLE);
		    }
		});
		webviewOffer.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int progress){
			}
		});
	}
    
    protected void showWebView(){
    	if (webviewOffer != null) {
    		webviewOffer.loadUrl(url);
		}
    }

	@Override
    protected void onResume() {
    	super.onResume();
    	//Connected or connecting to WiFi, 3g ( Internet connection available)
		if (UtilitySystem.isConnectedNetwork(this)) {
			// A visible connection message means the last attempt happened offline, so only then
			// is the page reloaded.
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
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			
		}
	}
}
