/*
 * Lists voucher information entries, one row each with a description and a count text, and sets
 * one shared click listener on every row. getView reads the list given to the constructor on each
 * bind, so call notifyDataSetChanged after changing it. The constructor sets the inflater and must
 * run before any row is built.
 */
package com.zallador.theplayerslounge.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.entities.EnVoucherInformation;
import com.zallador.theplayerslounge.utilities.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Populate list view with custom item in adapter
 *
 */
public class VoucherInfoAdapter extends BaseAdapter 
{
	List<EnVoucherInformation> mListItem;
	private static LayoutInflater inflater = null;
	private Activity mActivity;
	private View.OnClickListener layoutOnClick;

	public VoucherInfoAdapter(Activity pActivity, List<EnVoucherInformation> listItem) 
	{
		this.mActivity = pActivity;
		// A null list becomes an empty list, so the adapter reports zero rows.
		if (listItem != null) 
		{
			this.mListItem = listItem;
		}
		else 
		{
			this.mListItem = new ArrayList<EnVoucherInformation>();
		}

		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() 
	{
		return mListItem.size();
	}

	public EnVoucherInformation getItem(int position) 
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
		// A row is inflated only when no recycled view is passed. The holder in the tag saves the
		// lookups on reuse.
		if (convertView == null) 
		{
			vi = inflater.inflate(R.layout.item_voucher, null);
			holder = new ViewHolder();
			holder.layout = (LinearLayout) vi;
			holder.description = (TextView) vi.findViewById(R.id.txv_voucher_des);
			holder.code = (TextView) vi.findViewById(R.id.txv_voucher_code);
			vi.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) vi.getTag();
		}

		EnVoucherInformation item = null;

		if (mListItem != null)
			item = getItem(position);

		if (item != null) 
		{
			// A null description blanks the field, so a recycled row does not keep an earlier
			// entry's text.
			if (item.getDescription() != null) 
			{
				holder.description.setText(item.getDescription());
			}
			else
			{
				holder.description.setText("");
			}
			
			// The count text goes into the view held as code, untrimmed. A null count blanks that
			// view.
			if (item.getStrCount() != null) 
			{
				holder.code.setText(item.getStrCount());
			}
			else
			{
				holder.code.setText("");
			}

			holder.layout.setOnClickListener(layoutOnClick);
		}
		else 
		{
			// Reached only when the list holds a null entry. The row is then returned without new
			// text.
			Logger.error("ADAPTER voucher NULLLLLL");
		}

		return vi;
	}

	class ViewHolder 
	{
		LinearLayout layout;
		TextView description;
		TextView code;
	}

	public View.OnClickListener getLayoutOnClick() 
	{
		return layoutOnClick;
	}

	/**
	 * getView attaches the listener current at bind time. Rows already shown keep the old listener
	 * until they are bound again.
	 */
	public void setLayoutOnClick(View.OnClickListener layoutOnClick) 
	{
		this.layoutOnClick = layoutOnClick;
	}
}
