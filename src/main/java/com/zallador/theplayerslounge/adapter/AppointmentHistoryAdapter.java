/*
 * Adapts a list of appointment items for a list view. Each row shows the item's date and time
 * joined by one space, plus its status, and every row shares one click listener. The constructor
 * must run before getView, because it sets the inflater that getView uses. setLayoutOnClick should
 * be called before rows are bound, because getView attaches whatever listener is set at that
 * moment.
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
import com.zallador.theplayerslounge.entities.EnAppointmentItem;
import com.zallador.theplayerslounge.utilities.Logger;

import java.util.ArrayList;
import java.util.List;

public class AppointmentHistoryAdapter extends BaseAdapter
{
	List<EnAppointmentItem> mListItem;
	private static LayoutInflater inflater = null;
	private Activity mActivity;
	private View.OnClickListener layoutOnClick;
	
	public AppointmentHistoryAdapter(Activity pActivity, List<EnAppointmentItem> listItem)
	{
		this.mActivity = pActivity;
		
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (listItem != null)
			this.mListItem = listItem;
		else
			this.mListItem = new ArrayList<EnAppointmentItem>();

		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		return mListItem.size();
	}

	public EnAppointmentItem getItem(int position)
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
		// A row is inflated only when the list view offers no recycled row. The holder stored as
		// the view's tag lets a reused row skip the findViewById lookups.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.item_appointment, null);
			holder = new ViewHolder();
			holder.layout = (LinearLayout) vi;
			holder.datetime = (TextView) vi.findViewById(R.id.txv_appoint_date_time);
			holder.status = (TextView) vi.findViewById(R.id.txv_appoint_status);
			vi.setTag(holder);
		}else
		{
			holder = (ViewHolder) vi.getTag();
		}

		EnAppointmentItem item = null;
		
		if (mListItem != null)
			item = getItem(position);

		if (item != null) 
		{
			// If either the date or the time is null, the field is blanked. This way a recycled
			// row never keeps the previous item's text.
			if (item.getDate() != null && item.getTime() != null) 
			{
				String dateTime = item.getDate() + " " + item.getTime();
				holder.datetime.setText(dateTime);
			}
			else
			{
				holder.datetime.setText("");
			}
			
			if (item.getStatus() != null) 
			{
				holder.status.setText(item.getStatus());
			}
			else
			{
				holder.status.setText("");
			}
			
			holder.layout.setOnClickListener(layoutOnClick);
		} 
		else 
		{
			// Reached only when the list holds a null element. The row is then returned without
			// new text.
			Logger.error("ADAPTER NULLLLL");
		}

		return vi;
	}

	class ViewHolder 
	{
		LinearLayout layout;
		TextView datetime;
		TextView status;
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
