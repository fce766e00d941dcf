/*
 * Shows the order list held in the shared master data, lets the user remove single items or clear
 * it, and sends a booking request built from that order, saved contact details and a picked date
 * and time. Request ids returned by the server are kept in config as a count plus indexed keys and
 * mirrored in listBookingRequestId. The newest id's status is fetched by an AsyncTask that fills
 * the appointment date and status views, and a Handler repeats that fetch every 10 seconds from
 * onResume until the returned status no longer contains "pending". onCreate must run before
 * onResume, because it wires the views and loads the id list that onResume and the polling read.
 */
package com.zallador.theplayerslounge.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.adapter.TotalOrderAdapter;
import com.zallador.theplayerslounge.dataparser.BuSalonApp;
import com.zallador.theplayerslounge.dataparser.DataParse;
import com.zallador.theplayerslounge.entities.EnAppointmentItem;
import com.zallador.theplayerslounge.entities.EnBookingItem;
import com.zallador.theplayerslounge.entities.EnOrder;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.network.HttpNetServices;
import com.zallador.theplayerslounge.utilities.Logger;
import com.zallador.theplayerslounge.utilities.NumberPicker;
import com.zallador.theplayerslounge.utilities.SwitchManager;
import com.zallador.theplayerslounge.utilities.UtilitySystem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the three buttons wired to this in onCreate: request booking, add
 * treatments and booking history.
 */
public class AcBookings extends BaseActivity implements OnClickListener{
	private LinearLayout layoutHaveOrder;
	private LinearLayout layoutRequestRooking;
	private LinearLayout layoutTotalPrice;
	private TextView layoutNoneOrder;
	/**
	 * Milliseconds between status polls, so 10000 gives one fetch every 10 seconds.
	 */
	private static final int INTERVAL = 10000;
	private ListView listView;
	private MasterDataInstance objData;
	private TextView txvTotalPrice;
	private TextView txvPrice;
	/**
	 * Reset to zero and re-summed on each setTotalPrice call, so removed items never linger in the
	 * total.
	 */
	private float totalPrice = 0;
	private String currency;
	private GlobalConfigManager config;
	/**
	 * Filled by prepareJsonService and read by the ProcessData background task, so it must be
	 * prepared before that task is executed.
	 */
	private String webserviceBooking = "";
	private Activity mActivity;
	private TotalOrderAdapter adapter;
	private Button btnClearOrder;
	private ImageView btnHistoryAppoint;
	private LinearLayout layoutAppointment;
	private TextView txvAppointDateTime;
	private TextView txvAppointmentStatus;	
	static final int DATE_DIALOG_ID = 999;
	static final int TIME_DIALOG_ID = 998;
	static final int PERSON_DIALOG_ID = 922;
	/**
	 * Seeded with today's date in requestBookingDialog and overwritten by the date picker; month
	 * is zero-based as in Calendar and gets +1 only when formatted.
	 */
	private int year;
	private int day;
	private int month;
	/**
	 * Hour and minute stay 0 until the time picker sets them; the send check relies on button text
	 * rather than on these values.
	 */
	private int hour;
	private int nMinute;
	private int noPeople;
	Button btnAppointDate;
	Button btnAppointTime;
	Button btnPeopleNumber;
	LinearLayout layoutEnterInfomation;
	private Boolean willCollect;
	Dialog confirmDialog;
	Button btnCancel;
	Button btnSaveInfor;
	EditText edtAddress, edtName, edtEmail, edtTeplephone, edtSpecialReq;
	NumberPicker numPeople;
	LinearLayout peeps;
	CheckBox chkBoxCollect;
	/**
	 * Mirrors config keys BOOKING_ITEM0 to BOOKING_ITEM(n-1) plus BOOKING_NUMBER, in saved order,
	 * so the last element is the newest request.
	 */
	private List<String> listBookingRequestId;
	
	/**
	 * Static, so the flag is shared across instances; onPostExecute reads it to avoid starting a
	 * second polling chain.
	 */
	private static boolean isStartHandler;
	private static final String TITLE_DIALOG_APPOINTMENT_UPDATE = "Request Status";
	private static final String MESSAGE_CHECK_INTERNET = "There was a problem, please check you are connected to the internet";
	/**
	 * Static so the static enableButtonRequest can reset it without an instance.
	 */
	public static Button btnRequestBooking;
	
	/**
	 * Rebuilt by updateNewAppointment; each repeated poll reuses whatever URL was built last.
	 */
	private String strWebserviceNewAppointment = "";
	/**
	 * Replaced by each successful parse; updateNewAppointment resets it to an empty list so a new
	 * id starts without the previous result.
	 */
	List<EnAppointmentItem> newAppointment = null;	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_booking);
		// The burger and home buttons drive the enclosing tab menu through its static members.
		findViewById(R.id.btn_burger).setOnClickListener(v -> AcTabMenu.slidingMenu.toggle());
		
		findViewById(R.id.btn_home).setOnClickListener(v -> {
			AcTabMenu.tabHost.setCurrentTab(0);
			AcTabMenu.activeButton(0);
		});
		
		// When the "tab_req" switch is on, the view with this id is hidden.
		if(SwitchManager.GetSwitch("tab_req")){
			findViewById(R.id.hamishness).setVisibility(View.GONE);
		}
		// Dialogs, alerts and tasks use the parent activity as context because this screen runs
		// inside a tab group.
		mActivity = this.getParent();	
		config = new GlobalConfigManager(this);
		// The config flag picks where the master data comes from; it defaults to false when unset.
		objData = BuSalonApp.getMasterData(config.getBoolean("GET_DATA_FROM_XML", false));
				
		layoutHaveOrder = (LinearLayout)findViewById(R.id.layout_have_order);
		layoutNoneOrder = (TextView)findViewById(R.id.layout_none_order);
		btnClearOrder = (Button)findViewById(R.id.btn_clear_order);
		btnClearOrder.setOnClickListener(onBtnClearOrder);
		
		layoutRequestRooking= (LinearLayout)findViewById(R.id.layout_request_booking);
		layoutAppointment = (LinearLayout)findViewById(R.id.layout_apointment);
		btnHistoryAppoint = (ImageView)findViewById(R.id.btn_histoty_booking);
		btnHistoryAppoint.setOnClickListener(this);
		
		
		txvAppointDateTime = (TextView)findViewById(R.id.txv_appoint_date_time);
		txvAppointmentStatus = (TextView)findViewById(R.id.txv_appoint_status);		
		btnRequestBooking = (Button)findViewById(R.id.btn_request_booking);
		
		if(objData.getListOrder()!=null && objData.getListOrder().size()>0){			
			setTotalPrice();
			layoutHaveOrder.setVisibility(View.VISIBLE);
			layoutNoneOrder.setVisibility(View.GONE);
			btnClearOrder.setVisibility(View.VISIBLE);
			layoutRequestRooking.setVisibility(View.VISIBLE);
		}else{
			layoutHaveOrder.setVisibility(View.GONE);
			layoutNoneOrder.setVisibility(View.VISIBLE);
			btnClearOrder.setVisibility(View.GONE);	
		}
		
		
		// Must run before onResume, which reads listBookingRequestId and would fail on a null
		// list.
		getDataOfBooking();
		
		listView = (ListView)findViewById(R.id.listView_total_order);
		// The adapter is built again in onResume; this first one only covers the period before the
		// first resume.
		adapter = new TotalOrderAdapter(this);
		adapter.setLayoutOnClick(onImgClearClick);
		listView.setAdapter(adapter);
		
		findViewById(R.id.btn_request_booking).setOnClickListener(this);
		findViewById(R.id.btn_add_treatments).setOnClickListener(this);
		
	}
	/**
	 * Reads BOOKING_NUMBER and then that many BOOKING_ITEM keys; a count of 3 loads indexes 0, 1
	 * and 2, and a missing key yields an empty string. With at least one id the appointment area
	 * shows, the history button needs two or more, and a status fetch starts for the newest id.
	 */
	private void getDataOfBooking(){
		int nReqCount = config.getInt("BOOKING_NUMBER", 0);
		listBookingRequestId = new ArrayList<String>();
		if(nReqCount>0){
			String mReqId;
			for (int i = 0; i < nReqCount; i++) {
				mReqId = config.getString("BOOKING_ITEM"+i, "");
				Logger.error("Apoint item: " + mReqId);
				this.listBookingRequestId.add(mReqId);
			}
		}
		//to check value of listBookingRequestId
		if(listBookingRequestId.size()<=0){
			layoutAppointment.setVisibility(View.GONE);
			btnHistoryAppoint.setVisibility(View.GONE);
		}else{
			layoutAppointment.setVisibility(View.VISIBLE);
			btnHistoryAppoint.setVisibility(View.VISIBLE);	 
			if(listBookingRequestId.size()<=1){
				btnHistoryAppoint.setVisibility(View.GONE);
			}
			updateNewAppointment(listBookingRequestId.get(listBookingRequestId.size()-1));
		}
		
	}
	/**
	 * Only ever shows the history button, once a second id exists; hiding is left to
	 * getDataOfBooking and onResume.
	 */
	private void checkDataBooking(){
		if(listBookingRequestId.size()>1){
			btnHistoryAppoint.setVisibility(View.VISIBLE);			
		}
	}
	/* show total price */
	private void setTotalPrice(){
		List<EnOrder> listOrder = objData.getListOrder();	
		int sizeList = listOrder.size();
		totalPrice = 0;
		for (int i = 0; i < sizeList; i++) {
			totalPrice += listOrder.get(i).getPricePaid();			
		}
		if(txvPrice!=null){			
			txvPrice.setText(currency+String.format("%.2f", totalPrice));
		}
	}
	/**
	 * Builds the booking JSON and stores it URL-encoded as the requestdata query parameter. It
	 * reads edtSpecialReq, numPeople and chkBoxCollect, so requestBookingDialog must have run
	 * first.
	 */
	private void prepareJsonService() throws JSONException{
		JSONObject objRequest = new JSONObject();
		objRequest.put("instanceid", config.getString("INSTANCE_ID", ""));
				
		//app id - 
		try {
			// With org.json, putting a null value removes the key, so "APid" is absent from the
			// request in both branches.
			objRequest.put("APid", null);
		} catch (Exception e) {
			objRequest.put("APid",null);
		}			
				
		//name
		objRequest.put("name", config.getString("BOOKING_NAME", ""));
		//order
		JSONArray arrOrder = new JSONArray();
		int sizeListOrder = objData.getListOrder().size();
		for (int i = 0; i < sizeListOrder; i++) {
			JSONObject objOrder = objData.getListOrder().get(i).getJsonObject();			
			arrOrder.put(objOrder);				
		}
		objRequest.put("order", arrOrder);
		//comments
		objRequest.put("comment", edtSpecialReq.getText().toString());
		//email
		objRequest.put("email", config.getString("BOOKING_EMAIL", ""));
		//address
		objRequest.put("address", config.getString("BOOKING_ADDRESS", ""));
		//number of people
		if(objData.getMultipersonbooking().equalsIgnoreCase("on")){
			objRequest.put("numberofpeople", numPeople.value.toString());
		}
        //Willingness to collect order instead of delivered
		if(chkBoxCollect.getVisibility() == View.VISIBLE ? chkBoxCollect.isChecked() : SwitchManager.GetSwitch("collection")) {
            objRequest.put("collect", "on");
        }else{
		    objRequest.put("collect", "off");
        }
		//appid
		objRequest.put("appid", objData.getAppID());

		String sHour, sMin, strDate;
		sHour= hour+"";
		sMin= nMinute+"";

		// Only hour and minute are zero-padded: day 5, month index 2, hour 9 and minute 5 give
		// "5/3/" plus the year, then " 09:05".
		if(hour<10)	sHour="0"+hour;
		if(nMinute<10) sMin="0"+nMinute;

		strDate=day+"/"+(month+1)+"/"+year+" "+sHour+":"+sMin;
		//appointment date
		objRequest.put("appointmentDate", strDate);
		//telephone
		objRequest.put("telephone", config.getString("BOOKING_TEL", ""));
		
		Logger.error("JSON : " + objRequest.toString());
		Logger.error("JSON Encode: " + URLEncoder.encode(objRequest.toString()));
		
		// The whole JSON travels as one encoded GET parameter; the single-argument encode uses the
		// platform default charset.
		webserviceBooking = "https://api.booking-service.example/apprequest.aspx?requestdata="+URLEncoder.encode(objRequest.toString());		
	}
	/**
	 * Finds the tapped row's name text and removes the first order that isOnOrderList matches
	 * against a probe EnOrder carrying only that name. If orders remain, the list refreshes and
	 * the request button resets; if none remain, the order views are hidden instead.
	 */
	View.OnClickListener onImgClearClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			RelativeLayout item = (RelativeLayout)v.getParent();
			TextView txv = (TextView)item.findViewById(R.id.txv_total_order_name);
			EnOrder enOrder = new EnOrder();
			enOrder.setName(txv.getText().toString());			
			int sizeListOrder = objData.getListOrder().size();
			for (int i = 0; i < sizeListOrder; i++) {				
				if(objData.getListOrder().get(i).isOnOrderList(enOrder)){
					objData.getListOrder().remove(i);
					break;
				}
			}
			if(objData.getListOrder().size()>0){
				adapter.notifyDataSetChanged();
				enableButtonRequest();
			}else{
				layoutHaveOrder.setVisibility(View.GONE);
				layoutNoneOrder.setVisibility(View.VISIBLE);
				btnClearOrder.setVisibility(View.GONE);	
			}	
			
		}
	};
	/**
	 * Asks for confirmation before emptying the shared order list, then hides the order views and
	 * resets the request button.
	 */
	View.OnClickListener onBtnClearOrder = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            builder.setTitle("Clear Order");
            builder.setMessage("Would you like to clear your booking list?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int which) 
                {
                    objData.getListOrder().clear();
                    layoutHaveOrder.setVisibility(View.GONE);
    				layoutNoneOrder.setVisibility(View.VISIBLE);
    				btnClearOrder.setVisibility(View.GONE);
    				enableButtonRequest();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int which) 
                {
                    dialog.dismiss();
                }
            });
            builder.show();
			
		}
	};
	
	
	/**
	 * Storing the date here and writing it into the button replaces the placeholder text
	 * containing "Appointment", which the send handler checks before building the request.
	 */
	private OnDateSetListener datePickerListener = new OnDateSetListener() 
	{
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			// set selected date into the date button
			String strDate = day + "-" + (month + 1 ) + "-" + year;
			btnAppointDate.setText(strDate);

		}
	};

	/**
	 * Stores the picked time and shows it zero-padded, e.g. 9 and 5 become "09:05".
	 */
	private OnTimeSetListener timePickerListener = new OnTimeSetListener() {


		@Override

		public void onTimeSet(TimePicker view, int selectedHour,

				int selectedMinute) {

			hour = selectedHour;
			nMinute = selectedMinute;
			String strMin = nMinute + "";
			String strHour = hour + "";
			
			if(hour<10)	strHour = "0"+hour;
			if(nMinute<10) strMin = "0"+nMinute;
			
			String strTime = strHour
					+ ":" + strMin;

			btnAppointTime.setText(strTime);
		}

	};
	
	
	/**
	 * Written by the booking task's background thread and read in its onPostExecute on the UI
	 * thread.
	 */
	EnBookingItem objBooking = null;
			
	//Thread handler to get status item
	Handler m_handler = new Handler();
	/**
	 * Each run starts one status fetch and re-posts itself after INTERVAL, forming a loop that
	 * only removeCallbacks ends.
	 */
	Runnable m_handlerTask = new Runnable()
	{
	  @Override 
	  public void run() {
	        // action for internet
		  new GetAppointmentFromReqId(mActivity).execute();
	        m_handler.postDelayed(m_handlerTask, INTERVAL);
	  }
	};
	void startRepeatingTask()
	{
		// Running the task directly makes the first fetch happen now, not after the first delay.
		m_handlerTask.run(); 
		isStartHandler = true;
		Logger.error("startRepeatingTask");
	}
	void stopRepeatingTask()
	{
		// Removes only queued posts; a fetch already in flight still finishes and runs its
		// onPostExecute.
		m_handler.removeCallbacks(m_handlerTask);
		isStartHandler = false;
		Logger.error("stopRepeatingTask");
	}
	
	/**
	 * Wraps the id as a one-element JSON array string, e.g. abc becomes ["abc"], encoded as
	 * %5B%22abc%22%5D. It then sets the status URL used by every later poll and starts one fetch
	 * right away.
	 */
	private void updateNewAppointment(String requestId){
		newAppointment = new ArrayList<EnAppointmentItem>();
		
		StringBuilder strRequestId = new StringBuilder();
		strRequestId.append("[\"");
		strRequestId.append(requestId);
		strRequestId.append("\"]");	
		
		try {
			strWebserviceNewAppointment = "https://api.booking-service.example/apprequeststatus.aspx?requestid="+URLEncoder.encode(strRequestId.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
		new GetAppointmentFromReqId(mActivity).execute();		
	}
	/*
	 * Process of sending request to restful server
	 */
	private class ProcessData {		
		private ProgressDialog dialog;	
		private final Context context;
		public ProcessData(Context context)
	    {
	        this.context = context;
	    }
		private void execute()
	    {	       
	        new ShowItems().execute((Void) null);
	    }
		public class ShowItems extends AsyncTask<Void, Void, Message> {
			@Override
		    protected void onPreExecute() {
				// The confirm dialog is hidden, not dismissed, so it can be shown again with its
				// inputs intact if the request fails.
				dialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
				dialog.setCancelable(true);
				dialog.setMessage("Sending");
				
				confirmDialog.hide();			
	            dialog.show();	           
	        }
			@Override
			protected Message doInBackground(Void... params) {
				Message msg = new Message();
				try {

					String returnString = HttpNetServices.executeHttpGet(webserviceBooking);
					Logger.error("ret string : "+returnString);
					try {
						if(returnString!=null && returnString.length()>0){
							objBooking = DataParse.instance.parseBookingData(returnString);
						}else{
							objBooking = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
						objBooking = null;
					}
					// Set to 1 unless the HTTP call throws, so a parse failure still arrives as
					// what 1 with objBooking null.
					msg.what = 1;
				} catch (Throwable t) {
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message msg) {
				// The result is handled while the screen lives, also when the user has dismissed the
				// cancelable progress dialog, so a returned request id is always kept.
				if (!isFinishing()) {
					if (msg.what == 1) {
						if(objBooking!=null){							
							// The id is appended before saving, so size minus one is its index:
							// with two saved ids the new one goes to BOOKING_ITEM2 and
							// BOOKING_NUMBER becomes 3.
							listBookingRequestId.add(objBooking.getRequestId());
							config.saveString("BOOKING_ITEM"+(listBookingRequestId.size()-1), objBooking.getRequestId());
							config.saveInt("BOOKING_NUMBER", listBookingRequestId.size());
							
							
							updateNewAppointment(objBooking.getRequestId());//start first time - to get the first information of request id
							checkDataBooking();
							Logger.error("BOOKING_ITEM"+(listBookingRequestId.size()-1)+" ---- "+objBooking.getRequestId());
							confirmDialog.dismiss();
							// The button stays disabled with "Placed" until enableButtonRequest
							// runs after the order list changes.
							btnRequestBooking.setText("Placed");
							btnRequestBooking.setEnabled(false);
							Toast.makeText(getApplicationContext(), "Request Sent! Please check back for a response", Toast.LENGTH_LONG).show();
						}else{
							// On a missing or unparsable reply the hidden form comes back
							// alongside an alert asking the user to check the connection.
							confirmDialog.show();
							
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);				
							builder.setMessage(MESSAGE_CHECK_INTERNET);							
							builder.setCancelable(true);
				                      builder.setPositiveButton("OK", new OkOnClickListener());
				            builder.create().show();
					
						}
					}
					
					// The progress dialog is dismissed after either outcome.
					if(!isFinishing()){
						dialog.dismiss();
					}
				}
			}
		}
	}
	/**
	 * Has an empty body because an AlertDialog button already dismisses its dialog when pressed.
	 */
	private final class OkOnClickListener implements
       DialogInterface.OnClickListener {
		  public void onClick(DialogInterface dialog, int which) {
	     }
	} 
	
	/**
	 * Static so order-changing code can reach it; it does nothing before onCreate has assigned the
	 * button.
	 */
	public static void enableButtonRequest(){
		if(btnRequestBooking!=null){
			btnRequestBooking.setEnabled(true);
			btnRequestBooking.setText("Send Request");
		}
		
	}
	
	//dialog request booking
	@SuppressWarnings("deprecation")
	private void requestBookingDialog(){
		// A new dialog is built on each tap, and every view field below is reassigned to the new
		// dialog's views.
		confirmDialog = new Dialog(mActivity);
		confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirmDialog.setContentView(R.layout.dialog_appointment_layout);		
		
		
		// Today's date becomes the starting year, month and day for the date picker.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		numPeople = (NumberPicker)findViewById(R.id.btn_appointment_people_number);

		btnCancel = (Button)confirmDialog.findViewById(R.id.btn_cancel_booking);
		layoutEnterInfomation = (LinearLayout)confirmDialog.findViewById(R.id.layout_enter_infomation);
		
		edtName = (EditText)confirmDialog.findViewById(R.id.edt_name);
		edtEmail = (EditText)confirmDialog.findViewById(R.id.edt_email);
		edtTeplephone = (EditText)confirmDialog.findViewById(R.id.edt_telephone);
		edtAddress = (EditText)confirmDialog.findViewById(R.id.edt_address);
		btnSaveInfor = (Button)confirmDialog.findViewById(R.id.btn_save_info);
		peeps = (LinearLayout) confirmDialog.findViewById(R.id.people_layout);
		//displaying infomation
		final LinearLayout layoutDisplayInfo = (LinearLayout) confirmDialog.findViewById(R.id.layout_display_apointment);
		final TextView txvName = (TextView) confirmDialog.findViewById(R.id.txv_name);
		final TextView txvEmail = (TextView) confirmDialog.findViewById(R.id.txv_email);
		final TextView txvTelephone = (TextView) confirmDialog.findViewById(R.id.txv_telephone);
		final TextView txvAddress = (TextView) confirmDialog.findViewById(R.id.txv_address);
		Button btnEditInfo = (Button) confirmDialog.findViewById(R.id.btn_edit_info);
				
		btnAppointDate = (Button) confirmDialog.findViewById(R.id.btn_appointment_date);
		btnAppointTime = (Button) confirmDialog.findViewById(R.id.btn_appointment_time);

		//number people
		//enable when global config set on
		if(objData.getMultipersonbooking().equalsIgnoreCase("on")) {
			peeps.setVisibility(View.VISIBLE);
		}else{
			peeps.setVisibility(View.GONE);
		}

		//check box collect or delivered
		chkBoxCollect = (CheckBox) confirmDialog.findViewById(R.id.checkBox_Collect);
		//shown when delivery or collection is switched on
		if(objData.getDeliveryorcollection().equalsIgnoreCase("on")) {
			chkBoxCollect.setVisibility(View.VISIBLE);
		}else{
			chkBoxCollect.setVisibility(View.GONE);
		}
		//if requires address
		if(SwitchManager.GetSwitch("requireaddress")) {
			txvAddress.setVisibility(View.VISIBLE);
			edtAddress.setVisibility(View.VISIBLE);
		}else{
			txvAddress.setVisibility(View.GONE);
			edtAddress.setVisibility(View.GONE);
		}
		Button btnSendRequestBooking = (Button)confirmDialog.findViewById(R.id.btn_request_booking);
		edtSpecialReq = (EditText) confirmDialog.findViewById(R.id.edt_special_request);
		// This lookup inside the dialog replaces the earlier one and is the picker
		// prepareJsonService reads.
		numPeople = (NumberPicker)confirmDialog.findViewById(R.id.btn_appointment_people_number);
	
		// Saved details count as complete with name, email and telephone; the address is not
		// required here.
		if(config.getString("BOOKING_NAME", "").length()>0&&
				config.getString("BOOKING_EMAIL", "").length()>0&&
				config.getString("BOOKING_TEL", "").length()>0){
			layoutEnterInfomation.setVisibility(View.GONE);
			layoutDisplayInfo.setVisibility(View.VISIBLE);
			
			txvName.setText(config.getString("BOOKING_NAME", ""));
			txvEmail.setText(config.getString("BOOKING_EMAIL", ""));
			txvTelephone.setText(config.getString("BOOKING_TEL", ""));
			txvAddress.setText(config.getString("BOOKING_ADDRESS", ""));
		}else{
			layoutEnterInfomation.setVisibility(View.VISIBLE);
			layoutDisplayInfo.setVisibility(View.GONE);
		}
		
		
		btnSendRequestBooking.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {					
					// Both buttons must no longer show their placeholder text, meaning both date
					// and time were picked; otherwise the user is asked to set them. A
					// JSONException is only printed and nothing is sent.
					if(!(btnAppointDate.getText().toString().contains("Appointment"))&&
							!(btnAppointTime.getText().toString().contains("Appointment"))){					
						prepareJsonService();
						if(UtilitySystem.isConnectedNetwork(mActivity)){
							new ProcessData(mActivity).execute();
						}else{
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);			
							builder.setMessage(MESSAGE_CHECK_INTERNET);							
							builder.setCancelable(true);
				                      builder.setPositiveButton("OK", new OkOnClickListener());
				            builder.create().show();							
						}
					}else{
						AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
						builder.setTitle("Request Booking");
						builder.setMessage("Please set appointment date and time.");
						builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			                
							@Override
			                public void onClick(DialogInterface dialog, int which) {                     
			                      dialog.dismiss();                      
			                  }
			              });
						builder.show();
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();				
			}
		});
		btnSaveInfor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String strName = edtName.getText().toString();
				String strEmail = edtEmail.getText().toString();
				String strTeplephone = edtTeplephone.getText().toString();
				String strAddress = edtAddress.getText().toString();

				//validate
				if(objData.getRequireaddress().equalsIgnoreCase("on")){
					// Trimming is used only for the emptiness check; the values are saved
					// untrimmed. The address is saved in both branches, even when not required and
					// possibly empty.
					if(strName.trim().length()>0&&
							strEmail.trim().length()>0&&
							strTeplephone.trim().length()>0&&
							strAddress.trim().length()>0){
						config.saveString("BOOKING_NAME", strName);
						config.saveString("BOOKING_EMAIL", strEmail);
						config.saveString("BOOKING_TEL", strTeplephone);
						config.saveString("BOOKING_ADDRESS", strAddress);
						
						layoutEnterInfomation.setVisibility(View.GONE);
						txvName.setText(strName);
						txvEmail.setText(strEmail);
						txvTelephone.setText(strTeplephone);
						txvAddress.setText(strAddress);
						layoutDisplayInfo.setVisibility(View.VISIBLE);					
					}else{
						Toast.makeText(mActivity, "Please fill the all fields correctly", Toast.LENGTH_SHORT).show();
					}
				}else {
					if (strName.trim().length() > 0 &&
							strEmail.trim().length() > 0 &&
							strTeplephone.trim().length() > 0) {
						config.saveString("BOOKING_NAME", strName);
						config.saveString("BOOKING_EMAIL", strEmail);
						config.saveString("BOOKING_TEL", strTeplephone);
						config.saveString("BOOKING_ADDRESS", strAddress);

						layoutEnterInfomation.setVisibility(View.GONE);
						txvName.setText(strName);
						txvEmail.setText(strEmail);
						txvTelephone.setText(strTeplephone);
						txvAddress.setText(strAddress);
						layoutDisplayInfo.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(mActivity, "Please fill the all fields correctly", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		btnEditInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Refills name, email and telephone from config; the address field keeps whatever
				// text it already has.
				layoutDisplayInfo.setVisibility(View.GONE);
				
				edtName.setText(config.getString("BOOKING_NAME", ""));
				edtEmail.setText(config.getString("BOOKING_EMAIL", ""));
				edtTeplephone.setText(config.getString("BOOKING_TEL", ""));
				
				layoutEnterInfomation.setVisibility(View.VISIBLE);
				if(objData.getRequireaddress().equalsIgnoreCase("on")) {
					txvAddress.setVisibility(View.VISIBLE);
				}else{
					txvAddress.setVisibility(View.GONE);
				}
			}
		});
		
		btnAppointDate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// showDialog builds each id's dialog once through onCreateDialog and reuses it
				// later, so the picker keeps its first starting date.
				showDialog(DATE_DIALOG_ID);
			}
		});
		btnAppointTime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_ID);
				
			}
		});
		confirmDialog.show();
		
	}
	@Override 
	protected Dialog onCreateDialog(int id)
	{
		switch (id) 
		{
	        case DATE_DIALOG_ID:

	            return new DatePickerDialog(mActivity, datePickerListener,year, month, day);
	        case TIME_DIALOG_ID:
	        	// The time picker always opens at 09:00 in 24-hour mode, whatever time was chosen
	        	// before.
	        	return new TimePickerDialog(mActivity, timePickerListener,9,0,true);	        
	        default:
	            return null; 
	    }
	}
	//dialog phone call
	private void callPhoneDialog(){
		final Dialog callDialog = new Dialog(mActivity);
		callDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		callDialog
				.setContentView(R.layout.dialog_call_phone_layout);
		final String strPhoneNumber = objData.getObjInfo().getTelephone();
		String strAppName = objData.getAppName();

		TextView txvAppName = (TextView) callDialog
				.findViewById(R.id.txv_app_name);
		TextView txvPhoneNumber = (TextView) callDialog.findViewById(R.id.txv_phone_number);
		txvPhoneNumber.setText("Need to call us?");

		txvAppName.setText(strAppName);

		Button btnNoCall = (Button) callDialog
				.findViewById(R.id.btn_no_call);
		Button btnYesCall = (Button) callDialog
				.findViewById(R.id.btn_yes_call);

		btnNoCall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callDialog.dismiss();
			}
		});

		btnYesCall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strPhoneNumber));
				mActivity.startActivity(mIntent);
				
				callDialog.dismiss();
			}
		});
		callDialog.show();
	}
	
	@Override
	protected void onResume() {		
		// Currency is refreshed before setTotalPrice runs so the total uses it.
		currency = objData.getCurrency();
		if(objData.getListOrder()!=null && objData.getListOrder().size()>0){			
			setTotalPrice();
			layoutHaveOrder.setVisibility(View.VISIBLE);
			layoutNoneOrder.setVisibility(View.GONE);
			btnClearOrder.setVisibility(View.VISIBLE);
			layoutRequestRooking.setVisibility(View.VISIBLE);
		}else{
			layoutHaveOrder.setVisibility(View.GONE);
			layoutNoneOrder.setVisibility(View.VISIBLE);
			btnClearOrder.setVisibility(View.GONE);	
			layoutAppointment.setVisibility(View.GONE);	
		}				
		
		//check and display appointment layout
		if(listBookingRequestId.size()<=0){
			layoutAppointment.setVisibility(View.GONE);
			btnHistoryAppoint.setVisibility(View.GONE);
		}else{
			layoutAppointment.setVisibility(View.VISIBLE);
			btnHistoryAppoint.setVisibility(View.VISIBLE);			
			if(listBookingRequestId.size()<=1){
				btnHistoryAppoint.setVisibility(View.GONE);
			}
		}
		// A fresh adapter is attached on each resume so the list reflects orders changed on other
		// tabs.
		adapter = new TotalOrderAdapter(this);
		adapter.notifyDataSetChanged();
		adapter.setLayoutOnClick(onImgClearClick);
		listView.setAdapter(adapter);
		// Polling starts whenever any id exists; onPostExecute stops it once the status is not
		// pending.
		if(listBookingRequestId !=null && listBookingRequestId.size() > 0)
			startRepeatingTask();
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Polling is stopped in both onPause and onStop so no fetch is queued while the screen is
		// hidden.
		stopRepeatingTask();
	}
	@Override
	protected void onStop() {
		super.onStop();
		stopRepeatingTask();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_request_booking:	
			requestBookingDialog();
			break;
		case R.id.btn_add_treatments:
			if(AcTabMenu.tabHost!=null){
				AcTabMenu.tabHost.setCurrentTab(1);
				AcTabMenu.activeButton(1);
			}
			
			break;
		case R.id.btn_histoty_booking:
			Intent intentAppoint = new Intent(this, AcAppointmentHistoy.class);
			((TabGroupActivity) getParent()).startChildActivity("AcAppointmentHistoy", intentAppoint);
			break;
		default:
			break;
		}
			

	}
	@Override
	public void onBackPressed() {		
		Logger.info("Back - acbooking");		
		super.onBackPressed();
		
	}
	/**
	 * Shows the message in a non-cancelable alert with an OK button; nothing is written to a
	 * calendar here.
	 */
	private void dialogAddToCalendar(String strBodyMessage){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);				
		builder.setMessage(strBodyMessage);			
		builder.setCancelable(false);
              builder.setPositiveButton("OK", new OkOnClickListener());
        builder.create().show();
	}
	
	/**
	 * Inserts an event into calendar id 1 through the calendar content provider, lasting one hour
	 * from startDate. When needReminder is set it adds an alert reminder five minutes before.
	 * Returns the new event id parsed from the last segment of the returned URI.
	 */
	public static long pushAppointmentsToCalender(Activity currentActivity, String strName,String strRequestId, String strAddress, int status, long startDate, boolean needReminder, boolean needMailService)
    {
        /***************** Event: note(without alert) *******************/
          
        String eventUriString = "content://com.android.calendar/events";        
        ContentValues eventValues = new ContentValues();
        eventValues.put(Events.CALENDAR_ID, 1); // primary calendar id
        eventValues.put(Events.TITLE, strName);
        eventValues.put(Events.DESCRIPTION, strRequestId);
        eventValues.put(Events.EVENT_LOCATION, strAddress);

        // 1000 * 60 * 60 is 3,600,000 ms, one hour, which fits in an int before being added to the
        // long start.
        long endDate = startDate + 1000 * 60 * 60; // For next 1hr
      
        eventValues.put(Events.DTSTART, startDate);
        eventValues.put(Events.DTEND, endDate);

        eventValues.put("eventStatus", status); // 0 for tentative, 1 for confirmed, 2 for canceled
        eventValues.put("visibility", 3);
        eventValues.put("transparency", 0);
        eventValues.put(Events.HAS_ALARM, 1); // 0 for false, 1 for true
        
        ContentResolver cr = currentActivity.getApplicationContext().getContentResolver(); 
        Uri eventUri = cr.insert(Uri.parse(eventUriString), eventValues);
        long eventID = Long.parseLong(eventUri.getLastPathSegment());
        
        if(needReminder)
        {
            /***************** Event: Reminder(with alert) Adding reminder to event *******************/
            String reminderUriString = "content://com.android.calendar/reminders";
           
            ContentValues reminderValues = new ContentValues();
          
            reminderValues.put(Reminders.EVENT_ID, eventID);
            // The reminder fires 5 minutes before DTSTART as an on-screen alert.
            reminderValues.put(Reminders.MINUTES, 5);
            reminderValues.put(Reminders.METHOD, Reminders.METHOD_ALERT);
           
            currentActivity.getApplicationContext().getContentResolver().insert(Uri.parse(reminderUriString), reminderValues);
        }
        
        return eventID;
    }
	
	/**
	 * Fetches the status of the request in strWebserviceNewAppointment with no progress UI, so
	 * polling runs silently.
	 */
	private class GetAppointmentFromReqId {
		private final Context context;
		public GetAppointmentFromReqId(Context context)
	    {
	        this.context = context;
	    }
		private void execute()
	    {	       
	        new ShowItems().execute((Void) null);
	    }
		public class ShowItems extends AsyncTask<Void, Void, Message> {
			@Override
		    protected void onPreExecute() {
	        }
			@Override
			protected Message doInBackground(Void... params) {
				Message msg = new Message();
				try {
					// An empty or null reply, or a parse exception, leaves newAppointment as it
					// was, so the views keep the last shown status.
					String strReturn = HttpNetServices.executeHttpGet(strWebserviceNewAppointment);
					Logger.error("AcBookings Appointment: "+strReturn);
					if (strReturn!=null) {
						try {
							if(strReturn.length()>0)
								newAppointment = DataParse.instance.parseListAppointment(strReturn);		
						} catch (Exception e) {
							e.printStackTrace();
						}						
					}
					// Set even for a null reply, so only an exception from the HTTP call leaves
					// what at 0.
					msg.what = 1;
				} catch (Throwable t) {
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message msg) {
				
					// Only the first appointment in the reply is shown and checked.
					if (msg.what == 1) {
						if(newAppointment!=null && newAppointment.size()>0){
							txvAppointDateTime.setText(newAppointment.get(0).getDate() + " " + newAppointment.get(0).getTime());
							txvAppointmentStatus.setText(" - " + newAppointment.get(0).getStatus());
							//keep polling while the request is pending
							if(newAppointment.get(0).getStatus().toLowerCase().contains("pending")){
								Logger.error("isStartHandler "+isStartHandler);
								// Each startRepeatingTask run posts another self-repeating chain,
								// so this flag prevents doubling the poll rate.
								if(!isStartHandler){
									startRepeatingTask();
									Logger.error("startHandler"+newAppointment.get(0).getStatus());
								}								
							}else{
								stopRepeatingTask();
								Logger.error("stopHandler"+newAppointment.get(0).getStatus());
								// A config flag keyed by the request id records that the change
								// was announced, so the alert shows once per request, even across
								// restarts.
								if(!config.getBoolean(newAppointment.get(0).getRequestId(), false)){
									config.saveBoolean(newAppointment.get(0).getRequestId(), true);
									dialogAddToCalendar("Request:\n\n ("+txvAppointDateTime.getText().toString() +")\n\nStatus was changed to:\n\n"+ newAppointment.get(0).getStatus());	
								}
								
							}
						}
						
					}			
			}
		}
	}
	
}
