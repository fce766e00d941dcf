/*
 * Shows the menu headers, one trimmed header name per row, with a single click listener set on
 * each row. getView reads the list given to the constructor on every bind, so edits to it appear
 * after notifyDataSetChanged. The constructor sets the inflater and must run before any row is
 * built.
 */
package com.zallador.theplayerslounge.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.entities.EnMenuHeader;
import com.zallador.theplayerslounge.utilities.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Populate list view with custom item in adapter
 *
 */
public class MainMenuAdapter extends BaseAdapter 
{
	List<EnMenuHeader> mListItem;
	private static LayoutInflater inflater = null;
	private Activity mActivity;
	private View.OnClickListener onLayoutClick;

	public MainMenuAdapter(Activity pActivity, List<EnMenuHeader> listItem) 
	{
		this.mActivity = pActivity;
		// A null list becomes an empty list, so the view shows no rows instead of throwing in
		// getCount.
		if (listItem != null) 
		{
			this.mListItem = listItem;
		} 
		else 
		{
			this.mListItem = new ArrayList<EnMenuHeader>();
		}

		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() 
	{
		return mListItem.size();
	}

	public EnMenuHeader getItem(int position) 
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
		// avoids repeated lookups.
		if (convertView == null) 
		{
			vi = inflater.inflate(R.layout.item_main_menu, null);
			holder = new ViewHolder();
			holder.layout = (RelativeLayout) vi;
			holder.headerName = (TextView) vi.findViewById(R.id.txv_header_name);
			vi.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) vi.getTag();
		}

		EnMenuHeader item = null;

		if (mListItem != null)
			item = getItem(position);

		if (item != null) 
		{
			// A header name of "  Drinks " is shown as "Drinks". A null or whitespace-only name
			// leaves the text view unchanged.
			if (item.getName() != null && item.getName().trim().length() > 0) 
			{
				holder.headerName.setText(item.getName().trim());
			}

			// onClick receives the whole row layout, because the listener is set on the row rather
			// than on the text.
			holder.layout.setOnClickListener(onLayoutClick);
		} 
		else 
		{
			Logger.error("ADAPTER NULLLLLL");
		}

		return vi;
	}

	class ViewHolder 
	{
		RelativeLayout layout;
		TextView headerName;
	}

	public View.OnClickListener getOnLayoutClick() 
	{
		return onLayoutClick;
	}

	public void setOnLayoutClick(View.OnClickListener onLayoutClick) 
	{
		this.onLayoutClick = onLayoutClick;
	}
}
