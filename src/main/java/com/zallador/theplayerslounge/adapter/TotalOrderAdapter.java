/*
 * Lists the current orders taken from the app's master data. Each row shows the order name, its
 * option names joined inside parentheses, and a clear icon. The constructor reads a config flag,
 * passes it to BuSalonApp.getMasterData, and fetches the order list once from the result. The
 * click listener goes on each row's clear icon rather than on the row, so removing an order runs
 * through that icon. Call notifyDataSetChanged after removing an order so the rows match the list.
 */
package com.zallador.theplayerslounge.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.dataparser.BuSalonApp;
import com.zallador.theplayerslounge.entities.EnOrder;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.network.GlobalConfigManager;

import java.util.List;

/**
 * Populate list view with custom item in adapter
 *
 */
public class TotalOrderAdapter extends BaseAdapter 
{
	private List<EnOrder> mListItem;
	private static LayoutInflater inflater = null;
	private Activity mActivity;
	private View.OnClickListener layoutOnClick;
    private float moneyPer = 0;
    private String currency = MasterDataInstance.getMasterDataInstance().getCurrency();

    GlobalConfigManager config;
	MasterDataInstance objData;
	
	public TotalOrderAdapter(Activity pActivity) 
	{
		// GET_DATA_FROM_XML is read with a default of false when unset, and its value is passed
		// straight to getMasterData.
		config = new GlobalConfigManager(pActivity);
		objData = BuSalonApp.getMasterData(config.getBoolean("GET_DATA_FROM_XML", false));
		mListItem = objData.getListOrder();
		this.mActivity = pActivity;

		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() 
	{
		return mListItem.size();
	}

	public EnOrder getItem(int position)
	{
		return mListItem.get(position);
	}

	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vi = convertView;
		ViewHolder holder;
		// A row is inflated only when the list view has none to recycle. The holder in the tag
		// keeps the three view lookups.
		if (convertView == null) 
		{
			vi = inflater.inflate(R.layout.item_order, null);
			holder = new ViewHolder();
            holder.layout = (RelativeLayout) vi;
			holder.txvOrderName = (TextView) vi.findViewById(R.id.txv_total_order_name);
			holder.txvOptionName = (TextView) vi.findViewById(R.id.txv_option_name);
			holder.imgClear = (ImageView) vi.findViewById(R.id.img_clear_order);
			vi.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) vi.getTag();
		}
		
		EnOrder item = getItem(position);
		
		if (item != null)
		{
			holder.txvOrderName.setText(item.getName());

			// The opening parenthesis comes with the first name and the closing one after the
			// last. Options ["Cheese", "Bacon"] become "(Cheese, Bacon)", a single option becomes
			// "(Cheese)", and no options give an empty string, which also clears a recycled row.
			String optName = "";
			for (int posOpt = 0; posOpt < item.getOptionName().size(); posOpt++) 
			{
				if (posOpt == 0)
				{
					optName = "(" + item.getOptionName().get(posOpt);
				}
				else
				{
					optName += ", " + item.getOptionName().get(posOpt);
				}
				
				if (item.getOptionName().size() - 1 == posOpt) 
				{
					optName += ")";
				}
			}
			holder.txvOptionName.setText(optName);

			// Only the clear icon gets the listener, so onClick receives the icon view, not the
			// row.
			holder.imgClear.setOnClickListener(layoutOnClick);
		}

		return vi;
	}

	class ViewHolder 
	{
		RelativeLayout layout;
		TextView  txvOrderName;
		TextView txvOptionName;
		TextView txvOrderPrice;
		ImageView imgClear;
	}

	public View.OnClickListener getLayoutOnClick() 
	{
		return layoutOnClick;
	}

	public void setLayoutOnClick(View.OnClickListener layoutOnClick) 
	{
		this.layoutOnClick = layoutOnClick;
	}
}
