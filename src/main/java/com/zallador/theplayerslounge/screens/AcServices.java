/*
 * Shows the top-level service menu from the master data and lets the user search it. A tap on the
 * search bar focuses the field, shows the cancel button and forces the keyboard open; Enter or
 * Search runs performSearch, which swaps in a list of matching items or shows the no-result panel.
 * Cancel and onResume both restore the header list. Header taps open AcServiceDetail and
 * search-result taps open AcItemDetail, each as a child of the parent tab group.
 */
package com.zallador.theplayerslounge.screens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.adapter.MainMenuAdapter;
import com.zallador.theplayerslounge.adapter.MenuDetailAdapter;
import com.zallador.theplayerslounge.dataparser.BuSalonApp;
import com.zallador.theplayerslounge.entities.EnMenuHeader;
import com.zallador.theplayerslounge.entities.EnMenuItem;
import com.zallador.theplayerslounge.entities.EnMenuItemOption;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.utilities.Logger;
import com.zallador.theplayerslounge.utilities.SwitchManager;

import java.util.ArrayList;
import java.util.List;

public class AcServices extends BaseActivity {
	private ListView listView;
	private TextView txvHeader;
	private LinearLayout layoutNonResult;
	private RelativeLayout layoutSearch;
	private Button btnCancel;
	private EditText editTextSearch; 
	private MainMenuAdapter adapter;
    GlobalConfigManager config;
    MasterDataInstance objData ;
    private MenuDetailAdapter searchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_service0);
        // The burger button toggles the shared sliding menu; home switches the tab host to tab 0
        // and marks its button active.
        findViewById(R.id.btn_burger).setOnClickListener(v -> AcTabMenu.slidingMenu.toggle());
        findViewById(R.id.btn_home).setOnClickListener(v-> {
            AcTabMenu.tabHost.setCurrentTab(0);
            AcTabMenu.activeButton(0);
        });

        // With tab_svc on, the hamishness view is hidden; otherwise it keeps its layout
        // visibility.
        if(SwitchManager.GetSwitch("tab_svc"))
            findViewById(R.id.hamishness).setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.listView_menu);
		layoutSearch = (RelativeLayout) findViewById(R.id.layout_search);
		editTextSearch = (EditText) findViewById(R.id.txv_search_criteria);
		layoutNonResult = (LinearLayout) findViewById(R.id.layout_search_none_result);
		btnCancel = (Button) findViewById(R.id.btn_cancel_search);
		btnCancel.setOnClickListener(onBtnCancelClick);
		
		editTextSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter or Search triggers, so one press searches once;
				// returning true consumes the key so it goes no further.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && ( (keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode ==KeyEvent.KEYCODE_SEARCH))) {
					hideKeyboard();
					performSearch(editTextSearch.getText().toString().trim());
					return true;
				}
				return false;
			}
		});
		
		layoutSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editTextSearch.requestFocus();
				btnCancel.setVisibility(View.VISIBLE);
				showForcedKeyboard();
			}
		});
		
		
		config = new GlobalConfigManager(this);
	    objData = BuSalonApp.getMasterData(config.getBoolean("GET_DATA_FROM_XML",false));
	
		// Header rows use onItemClick, which opens the header's item list.
		adapter = new MainMenuAdapter(this, objData.getListMenu());
		adapter.setOnLayoutClick(onItemClick);
		listView.setAdapter(adapter);
	}
	

	View.OnClickListener onBtnCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                // A new header adapter is needed because performSearch replaced the list's adapter
                // with the search results.
                editTextSearch.setText("");
                btnCancel.setVisibility(View.GONE);
                hideKeyboard();
                
                adapter = new MainMenuAdapter(AcServices.this, objData.getListMenu());
    			adapter.setOnLayoutClick(onItemClick);
    			listView.setAdapter(adapter);
    			listView.setVisibility(View.VISIBLE);
    			layoutNonResult.setVisibility(View.GONE);
        }
	};
	
	/**
	 * Matching is a case-insensitive substring test done by upper-casing both sides. An item
	 * matches on its name or description, or else on any option name; for example "cut" becomes
	 * "CUT" and matches an item named "Haircut". Each visit adds an item at most once, since a
	 * name or description hit skips the options and the option loop breaks at the first hit.
	 */
	private void performSearch(String searchTerm) {
		String criteria = searchTerm.toUpperCase();
		List<EnMenuItem> listMenuItemResult = new ArrayList<EnMenuItem>();
		int numberMenuHeaderSearch = objData.getListMenu().size();
		for (int indexMenuHeader = 0; indexMenuHeader < numberMenuHeaderSearch; indexMenuHeader++) {
			EnMenuHeader menuHeader = objData.getListMenu().get(indexMenuHeader);
			List<EnMenuItem> listMenuItem = menuHeader.getListMenuItem();
			for (int indexMenuItem = 0; indexMenuItem < listMenuItem.size(); indexMenuItem++) {
				EnMenuItem menuItem = listMenuItem.get(indexMenuItem);
				if (menuItem.getName().toUpperCase().contains(criteria)
						|| menuItem.getDescription().toUpperCase().contains(criteria)) {
					listMenuItemResult.add(menuItem);
				} else {
					List<EnMenuItemOption> listOption = menuItem
							.getListItemOption();
					for (int indexItemOption = 0; indexItemOption < listOption
							.size(); indexItemOption++) {
						if (listOption.get(indexItemOption).getName()
								.toUpperCase().contains(criteria)) {
							listMenuItemResult.add(menuItem);
							break;
						}
					}
				}
			}
		}

		// Results replace the header list in place; with none, the list hides and the no-result
		// panel shows.
		if (listMenuItemResult.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			layoutNonResult.setVisibility(View.GONE);
			searchAdapter = new MenuDetailAdapter(this,
					listMenuItemResult);
			// Result rows are items rather than headers, so they get onItemSearchClick, which also
			// looks up the owning header.
			searchAdapter.setLayoutOnClick(onItemSearchClick);
			listView.setAdapter(searchAdapter);
		} else {
			listView.setVisibility(View.GONE);
			layoutNonResult.setVisibility(View.VISIBLE);
		}
	}

	
	View.OnClickListener onItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView txvHeader = (TextView) v.findViewById(R.id.txv_header_name);
			String headerName = txvHeader.getText().toString();

			Intent intent = new Intent(AcServices.this, AcServiceDetail.class);
			Bundle bundle = new Bundle();
			bundle.putString("bundle_name", headerName);
			intent.putExtras(bundle);
			TabGroupActivity parentActivity = (TabGroupActivity) getParent();
			parentActivity.startChildActivity("AcServiceDetail", intent);
		}
	};

	
	View.OnClickListener onItemSearchClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Finds the header that owns the clicked item by name, ignoring case. The break leaves
			// only the inner loop, so if several headers hold an item with that name the last one
			// wins, and headerName stays empty when none does.
			TextView txvHeader = (TextView) v
					.findViewById(R.id.txv_header_name);
			String itemName = txvHeader.getText().toString();
			String headerName = "";

			for (int indexMenuHeader = 0; indexMenuHeader < objData.getListMenu()
					.size(); indexMenuHeader++) {
				EnMenuHeader menuHeader = objData.getListMenu().get(
						indexMenuHeader);
				List<EnMenuItem> listMenuItem = menuHeader.getListMenuItem();
				int numberMenuItem = listMenuItem.size();

				for (int indexMenuItem = 0; indexMenuItem < numberMenuItem; indexMenuItem++) {
					if (listMenuItem.get(indexMenuItem).getName()
							.equalsIgnoreCase(itemName)) {
						headerName = menuHeader.getName();
						break;
					}
				}
			}

			Intent intent = new Intent(AcServices.this, AcItemDetail.class);
			Bundle bundle = new Bundle();
			bundle.putString("bundle_detail", itemName);
			bundle.putString("bundle_name", headerName);
			intent.putExtras(bundle);
			TabGroupActivity parentActivity = (TabGroupActivity) getParent();
			parentActivity.startChildActivity("AcItemDetail", intent);
		}
	};
	
	void showForcedKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// SHOW_FORCED toggles the soft keyboard open even though the user has not tapped the
			// text field itself.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The field's window token identifies which window's keyboard to close.
		imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);		
	}
	
	
	@Override
	protected void onResume() {
		// Master data is reloaded and the header list restored on every resume, so search results
		// are dropped while the typed search text stays in the field.
		objData = BuSalonApp.getMasterData(config.getBoolean("GET_DATA_FROM_XML",false));
		adapter = new MainMenuAdapter(this, objData.getListMenu());
		adapter.setOnLayoutClick(onItemClick);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		layoutNonResult.setVisibility(View.GONE);

		// The super call comes after the list is rebuilt, so the list is restored before the
		// activity finishes resuming.
		super.onResume();
	}

    @Override
    public void onBackPressed()
    {
    	 Logger.info("Back - acsvcs");
        super.onBackPressed();
    }
}
