/*
 * Lists the user's open vouchers and runs a redeem flow: the chosen voucher is closed and shown
 * with its validator code while a countdown runs. Each onResume starts a background refresh
 * through the shared VoucherManager and reports the outcome with toasts, updating the list adapter
 * when new vouchers arrive. Redeeming replaces the list with the redeem panel and starts a
 * UIUpdater tick that lowers timeRemaining until DoneRedeeming brings the list back. The updater,
 * the countdown and Instance are static, so they outlive any single activity object. onPause stops
 * the ticks, and onResume restarts them while the redeem panel is visible.
 */
package com.zallador.theplayerslounge.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.adapter.VoucherListAdapter;
import com.zallador.theplayerslounge.dataparser.BuSalonApp;
import com.zallador.theplayerslounge.entities.EnVoucher;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.utilities.UIUpdater;
import com.zallador.theplayerslounge.utilities.VoucherManager;

public class AcVoucherList extends BaseActivity
{
	
	/**
	 * Static so other classes can reach the same manager; it is recreated on every onCreate with
	 * the current config.
	 */
	public static VoucherManager VoucherMgr;
	
	
	MasterDataInstance objData;
	Activity mParentActivity;
	protected static GlobalConfigManager config;
	private ListView listView;
	private VoucherListAdapter voucherAdapter;

	private LinearLayout redeemScreen;
	private TextView txvRedeemDesc;
	private TextView txvRedeemValidator;
	private ImageView btnBackToMenu;
	
	private static UIUpdater mUIUpdater;
	private static int timeRemaining;
	
	/**
	 * Set first in onCreate so the countdown runnable always calls DoneRedeeming on the latest
	 * activity.
	 */
	public static AcVoucherList Instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Instance = this;
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.ac_voucher_list);
        findViewById(R.id.btn_burger).setOnClickListener((v)->{AcTabMenu.slidingMenu.toggle();});
        findViewById(R.id.btn_home).setOnClickListener((v)->{
			AcTabMenu.tabHost.setCurrentTab(0);
			AcTabMenu.activeButton(0);
		});
        
        // This screen runs as a child of a tab group, so the parent activity supplies the context
        // for config, dialogs and the refresh task.
        mParentActivity = this.getParent();
        
        btnBackToMenu = (ImageView)findViewById(R.id.btn_back);
        btnBackToMenu.setOnClickListener(onBtnBackClick);
        
        //Show the back button when the caller asks for it.
        if (getIntent().getBooleanExtra("showback", false) == true)
        {
        	// When showback is true, the back arrow replaces the hamishness view; a missing extra
        	// reads as false and hides the arrow.
        	btnBackToMenu.setVisibility(View.VISIBLE);
        	findViewById(R.id.hamishness).setVisibility(View.GONE);
		}
        else btnBackToMenu.setVisibility(View.GONE);
        
    	config = new GlobalConfigManager(mParentActivity);
    	objData = BuSalonApp.getMasterData(config.getBoolean(Constants.GET_DATA_FROM_XML, false));
    	listView = (ListView)findViewById(R.id.listView_vouchers);
    	txvRedeemDesc = (TextView)findViewById(R.id.txv_voucher_redeem_desc);
    	txvRedeemValidator = (TextView)findViewById(R.id.txv_voucher_redeem_validator);
    	redeemScreen = (LinearLayout)findViewById(R.id.voucher_redeem_screen);
    	
    	VoucherMgr = new VoucherManager(config);
    	voucherAdapter = new VoucherListAdapter(this);
    	listView.setAdapter(voucherAdapter);
    	
    	redeemScreen.setVisibility(View.GONE);
    	
	}


	@Override
	protected void onResume(){
		super.onResume();
		//Start the check for new vouchers
    	new ProcessGetVoucher(mParentActivity).execute();
		// A redeem countdown stopped by onPause goes on.
		if (mUIUpdater != null && redeemScreen.getVisibility() == View.VISIBLE) {
			mUIUpdater.startUpdates();
		}
	}

    @Override
    protected void onPause() {
    	if (mUIUpdater != null){
    		mUIUpdater.stopUpdates();
    	}
        super.onPause();
    }
	
	//Click listener for the back button.
	View.OnClickListener onBtnBackClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finish();
			// finish() alone leaves the static updater running, so it is stopped here too.
			if (mUIUpdater != null) mUIUpdater.stopUpdates();
		}
	};
	
	public void btnRedeemClick(View v)
	{

		// The redeem button's parent is its list row, which gives the row position; that position
		// indexes VoucherMgr's open vouchers, so the adapter rows must follow the same order.
		int position = listView.getPositionForView((View)v.getParent());

		final EnVoucher voucher = VoucherMgr.GetOpenVouchers().get(position);

		AlertDialog.Builder builder = new AlertDialog.Builder(mParentActivity,AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		builder.setTitle("Important");
		builder.setMessage("When you redeem this reward you will have 2 minutes to show the reward to the business.\n\nAre you sure you want to redeem now?");
		// Only YES redeems; NO cancels the dialog and leaves the voucher open.
		builder.setPositiveButton("YES", (dialog, which)->{redeemVoucher(voucher);});
		builder.setNegativeButton("NO", (dialog, which)->{dialog.cancel();});

		builder.show();
	}
	
	public void DoneRedeeming()
	{
		listView.setVisibility(View.VISIBLE);
		redeemScreen.setVisibility(View.GONE);
	}
	
	protected void redeemVoucher(EnVoucher voucher)
	{
		// 120 ticks match the two minutes promised in the confirm dialog.
		timeRemaining = 120;
		txvRedeemDesc.setText(voucher.title);
		txvRedeemValidator.setText("Validator: "+voucher.voucher_code);
		
		// The voucher is closed as soon as redeeming starts, before any countdown tick runs.
		VoucherMgr.CloseVoucher(voucher, this.getBaseContext());
		
		listView.setVisibility(View.GONE);
		redeemScreen.setVisibility(View.VISIBLE);
		
		mUIUpdater = new UIUpdater(new Runnable() {
			   @Override
			   public void run() {
				   // Count down once per tick until the redeem window ends
				   if(timeRemaining<=1){
					   // Trace from 120: each tick lowers it by one and shows a toast, from 119
					   // down to 1; the next tick sees 1, restores the list and stops the updater,
					   // for 120 ticks in all.
					   AcVoucherList.Instance.DoneRedeeming();
					   mUIUpdater.stopUpdates();
				   }
				   else{
					   timeRemaining--;
					   Toast.makeText(getApplicationContext(), "Seconds Remaining: "+timeRemaining, Toast.LENGTH_SHORT).show();
				   }
			   }
			}, 1000, timeRemaining);
		
		mUIUpdater.startUpdates();
		
	}

	/**
	 * Wraps the refresh AsyncTask; execute creates a new ShowItems each time because an AsyncTask
	 * can run only once.
	 */
	private class ProcessGetVoucher
	{
		private ProgressDialog Dialog;
		private final Context context;

		public ProcessGetVoucher(Context context){
			this.Dialog = new ProgressDialog((TabGroupActivity)AcVoucherList.this.getParent(),AlertDialog.THEME_DEVICE_DEFAULT_DARK);
			this.context = context;
		}

		private void execute(){
			ShowItems show = new ShowItems();
			show.execute((Void) null);
		}

		public class ShowItems extends AsyncTask<Void, Void, Message> {
			@Override
			protected Message doInBackground(Void... params) {
				Message mess = new Message();

				// RefreshVouchers runs off the main thread, and its int result travels back to
				// onPostExecute in Message.what.
				mess.what = VoucherMgr.RefreshVouchers();

				return mess;
			}

			@Override
			protected void onPreExecute(){
				Toast.makeText(getApplicationContext(), "Checking for new rewards..", Toast.LENGTH_SHORT).show();
			}

			@Override
			protected void onPostExecute(final Message msg){
				//Update UI
				if (msg.what == 1)
				{
					// A result of 1 means new vouchers, so the adapter redraws; 2 means none; any
					// other value is reported as a failed check.
					voucherAdapter.notifyDataSetChanged();
					Toast.makeText(getApplicationContext(), "You have a new reward!", Toast.LENGTH_LONG).show();
				}
				else if(msg.what == 2)
				{
					Toast.makeText(getApplicationContext(), "No new rewards.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Error checking for rewards - do you have internet access?", Toast.LENGTH_SHORT).show();
				}
			}

		}




	}


}
