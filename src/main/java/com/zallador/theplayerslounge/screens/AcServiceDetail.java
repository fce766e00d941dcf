/*
 * Shows the items of one menu header chosen by name. onCreate finds the header in the master data
 * whose trimmed name matches the bundle_name extra, ignoring case, titles the screen with it and
 * lists its items. Tapping an item opens AcItemDetail inside the parent tab group, passing the
 * item name read from the row along with the same header name.
 */
package com.zallador.theplayerslounge.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.adapter.MenuDetailAdapter;
import com.zallador.theplayerslounge.dataparser.BuSalonApp;
import com.zallador.theplayerslounge.entities.EnMenuHeader;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.network.GlobalConfigManager;

public class AcServiceDetail extends BaseActivity {
	private EnMenuHeader mMenuHeader = null;
	private ListView listView;
	private TextView header;
	private ImageView btnBackToMenu;
    GlobalConfigManager config;
    MasterDataInstance objData ;
    Activity mParentActivity;
    private String headerName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_detail_layout);
        mParentActivity = getParent();
        
        config = new GlobalConfigManager(mParentActivity);
        objData = BuSalonApp.getMasterData(config.getBoolean("GET_DATA_FROM_XML",false));
		listView = (ListView) findViewById(R.id.listView_menu);
		header = (TextView) findViewById(R.id.txv_header);
		btnBackToMenu = (ImageView) findViewById(R.id.btn_back);

		// Without extras an empty header is used; with extras the first header whose name matches
		// wins.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			headerName = bundle.getString("bundle_name");
			// The size is read once, which assumes the menu list does not change during the loop.
			int size = objData.getListMenu().size();
			for(int i = 0; i < size; i++){
				EnMenuHeader menuHeader = objData.getListMenu().get(i);
				if (menuHeader.getName().trim().equalsIgnoreCase(headerName)) {
					mMenuHeader = menuHeader;
					break;
				}	
			}
		} else {
			mMenuHeader = new EnMenuHeader();
		}

		btnBackToMenu.setOnClickListener(onBtnBackClick);
		header.setText(mMenuHeader.getName());

		MenuDetailAdapter adapter = new MenuDetailAdapter(this, mMenuHeader.getListMenuItem());
		adapter.setLayoutOnClick(onItemClick);
		listView.setAdapter(adapter);
	}

	View.OnClickListener onBtnBackClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	View.OnClickListener onItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row's displayed name is the only key for the item passed to the detail screen.
			TextView txvHeader = (TextView) v.findViewById(R.id.txv_header_name);
			String itemName = txvHeader.getText().toString();

			Intent intent = new Intent(AcServiceDetail.this, AcItemDetail.class);
			Bundle bundle = new Bundle();
			bundle.putString("bundle_detail", itemName);
			bundle.putString("bundle_name", headerName);
			intent.putExtras(bundle);
			// The parent must be a TabGroupActivity, which keeps the detail screen inside the
			// current tab.
			TabGroupActivity parentActivity = (TabGroupActivity) getParent();
			parentActivity.startChildActivity("AcItemDetail", intent);
		}
	};
}
