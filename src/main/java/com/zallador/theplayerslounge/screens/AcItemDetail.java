/*
 * Looks up the menu item named in the launch extras by scanning headers in order and taking the
 * first item whose trimmed name matches, ignoring case. It shows the name, description, formatted
 * price and options, and toggles check marks on the item's option objects. When item booking is
 * on, it copies the item and its checked options into the master data's order list.
 */
package com.zallador.theplayerslounge.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.adapter.ItemDetailAdapter;
import com.zallador.theplayerslounge.dataparser.BuSalonApp;
import com.zallador.theplayerslounge.entities.EnMenuHeader;
import com.zallador.theplayerslounge.entities.EnMenuItem;
import com.zallador.theplayerslounge.entities.EnMenuItemOption;
import com.zallador.theplayerslounge.entities.EnOrder;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.network.GlobalConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one item ("bundle_detail") of a header ("bundle_name", any header when empty) with its
 * options; the add button puts it on the order list.
 */
public class AcItemDetail extends BaseActivity {
	/**
	 * Empty default, so with no extras or no match the screen shows blank text and a zero price
	 * instead of failing.
	 */
	private EnMenuItem mMenuItem = new EnMenuItem();
	private ListView listView;
	private ItemDetailAdapter adapter;
	GlobalConfigManager config;
	MasterDataInstance objData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_item_detail);

		config = new GlobalConfigManager(this);
		// The GET_DATA_FROM_XML setting, false unless saved, decides which master data the screen
		// reads.
		objData = BuSalonApp.getMasterData(config.getBoolean("GET_DATA_FROM_XML", false));

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String headerName = bundle.getString("bundle_name", "");
			String itemName = bundle.getString("bundle_detail", "");
			for (EnMenuHeader menuHeader : objData.getListMenu()) {
				// When a header name is given, only headers whose trimmed name matches it,
				// ignoring case, are searched.
				if (headerName.length() > 0 && !menuHeader.getName().trim().equalsIgnoreCase(headerName.trim()))
					continue;
				for (EnMenuItem menuItem : menuHeader.getListMenuItem()) {
					if (menuItem.getName().trim().equalsIgnoreCase(itemName.trim())) {
						mMenuItem = menuItem;
						break;
					}
				}
				// A non-empty name means a match was found, so the header loop stops; with no
				// match, every header is scanned.
				if (mMenuItem.getName().length() > 0)
					break;
			}
		}

		((TextView) findViewById(R.id.txv_item_name)).setText(mMenuItem.getName());
		((TextView) findViewById(R.id.txv_item_description)).setText(mMenuItem.getDescription());
		((TextView) findViewById(R.id.txv_item_price)).setText(objData.getCurrency()
				+ String.format("%.2f", mMenuItem.getPrice()));

		listView = (ListView) findViewById(R.id.listView_option);
		adapter = new ItemDetailAdapter(this, mMenuItem.getListItemOption());
		adapter.setStrCurrency(objData.getCurrency());
		adapter.setOnLayoutClick(onOptionClick);
		listView.setAdapter(adapter);

		findViewById(R.id.btn_back).setOnClickListener(onBtnBackClick);
		Button btnAdd = (Button) findViewById(R.id.btn_add_order);
		// Only the text on, in any case, enables adding; any other value hides the button.
		if ("on".equalsIgnoreCase(objData.getAllowitembooking())) {
			btnAdd.setOnClickListener(onBtnAddClick);
		} else {
			btnAdd.setVisibility(View.GONE);
		}
	}

	View.OnClickListener onBtnBackClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * The adapter only shows the check marks, so the row is found from the view here.
	 */
	View.OnClickListener onOptionClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// INVALID_POSITION means the clicked view is not part of the list, so the tap is
			// ignored.
			int position = listView.getPositionForView(v);
			if (position == ListView.INVALID_POSITION)
				return;
			EnMenuItemOption option = adapter.getItem(position);
			boolean checked = !option.isChecked();
			// In single-choice mode, checking one option first clears all others, e.g. with A
			// checked, tapping B leaves only B checked; unchecking never touches the others.
			if (checked && adapter.isSingleChoice()) {
				for (EnMenuItemOption other : mMenuItem.getListItemOption())
					other.setChecked(false);
			}
			option.setChecked(checked);
			adapter.notifyDataSetChanged();
		}
	};

	View.OnClickListener onBtnAddClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The order gets the item's base price; the chosen options are passed separately
			// below.
			EnOrder order = new EnOrder();
			order.setId(mMenuItem.getId());
			order.setName(mMenuItem.getName());
			order.setPrice(mMenuItem.getPrice());
			List<EnMenuItemOption> listOption = new ArrayList<EnMenuItemOption>();
			List<String> optionName = new ArrayList<String>();
			// Only options checked at the moment of the tap are added, in list order.
			for (EnMenuItemOption option : mMenuItem.getListItemOption()) {
				if (option.isChecked()) {
					listOption.add(option);
					optionName.add(option.getName());
				}
			}
			order.setListOption(listOption);
			order.setOptionName(optionName);
			// Each tap appends a new order, so pressing twice adds the item twice.
			objData.getListOrder().add(order);
			Toast.makeText(getApplicationContext(), mMenuItem.getName() + " added to your request", Toast.LENGTH_SHORT).show();
			AcBookings.enableButtonRequest();
		}
	};
}
