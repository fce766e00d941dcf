/*
 * Lists the options of a menu item. Each row shows the trimmed option name, the trimmed price
 * prefixed by the currency string and a space, and a check mark when the option is checked. The
 * checked state is read from each option object at bind time, so code that changes it must call
 * notifyDataSetChanged before the marks redraw. getView reads the currency on every bind, so
 * setStrCurrency should be called before the list is shown.
 */
package com.zallador.theplayerslounge.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.entities.EnMenuItemOption;
import com.zallador.theplayerslounge.utilities.Logger;

import java.util.ArrayList;
import java.util.List;

public class ItemDetailAdapter extends BaseAdapter
{
	List<EnMenuItemOption> mListOption;
	private static LayoutInflater inflater = null;
	private Activity mActivity;
	private View.OnClickListener onLayoutClick;
	private String strCurrency;
	private boolean isSingleChoice;
	
	public ItemDetailAdapter(Activity pActivity, List<EnMenuItemOption> listOption)
	{
		this.mActivity = pActivity;
		setSingleChoice(true);
		if (listOption != null)
			this.mListOption = listOption;
		else
			this.mListOption = new ArrayList<EnMenuItemOption>();

		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		return mListOption.size();
	}

	public EnMenuItemOption getItem(int position)
	{
		return mListOption.get(position);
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
		// A row is inflated only when the list view has no recycled row to reuse. The holder kept
		// in the tag saves the four findViewById calls on reuse.
		if (convertView == null)
        {
            vi = inflater.inflate(R.layout.item_option, null);
            holder = new ViewHolder();
            holder.layout = (LinearLayout) vi;
            holder.optionName = (TextView) vi.findViewById(R.id.txv_option_name);
            holder.optionPrice = (TextView) vi.findViewById(R.id.txv_option_price);
            holder.imgCheck = (ImageView) vi.findViewById(R.id.img_check);
            vi.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) vi.getTag();
        }
		
		EnMenuItemOption option = null;
		if (mListOption != null)
			option = getItem(position);
		
		if (option != null)
		{
			// A null or blank name leaves the name view as it is. Otherwise surrounding spaces are
			// trimmed before display.
			if (option.getName() != null && option.getName().trim().length() > 0)
			{
				holder.optionName.setText(option.getName().trim());
			}
			
			// With currency "$" and a price of " 4.50", the field shows "$ 4.50". A null or blank
			// price clears the field.
			if (option.getPrice() != null && option.getPrice().trim().length() > 0) 
			{
				holder.optionPrice.setText(strCurrency + " " + option.getPrice().trim());
			}
			else
			{
				holder.optionPrice.setText("");
			}
			
			// INVISIBLE keeps the space reserved for the mark, so the row's layout does not shift
			// when the mark toggles.
			if (option.isChecked()) 
			{
				holder.imgCheck.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.imgCheck.setVisibility(View.INVISIBLE);
			}
			
			holder.layout.setOnClickListener(onLayoutClick);
		}
		else
		{
			// Reached only when the list holds a null option. The row is then returned without new
			// values.
			Logger.error("ADAPTER NULLLLLL");
		}
		
		return vi;
	}

	class ViewHolder 
	{
		LinearLayout layout;
		TextView optionName;
		TextView optionPrice;
		ImageView imgCheck;
	}

	public View.OnClickListener getOnLayoutClick() 
	{
		return onLayoutClick;
	}

	public void setOnLayoutClick(View.OnClickListener onLayoutClick) 
	{
		this.onLayoutClick = onLayoutClick;
	}

	public String getStrCurrency() 
	{
		return strCurrency;
	}

	/**
	 * Rows bound after this call use the new currency. Call notifyDataSetChanged to redraw rows
	 * already on screen.
	 */
	public void setStrCurrency(String strCurrency) 
	{
		this.strCurrency = strCurrency;
	}

	public boolean isSingleChoice() 
	{
		return isSingleChoice;
	}

	public void setSingleChoice(boolean isSingleChoice) 
	{
		this.isSingleChoice = isSingleChoice;
	}
}
