/*
 * Shows the open vouchers held by the voucher list screen's manager. Each row shows the voucher
 * code after a "Validator: " prefix and the voucher's title. The adapter keeps no list of its own:
 * getCount and getItem each ask the manager again, so both see whatever list the manager currently
 * returns.
 */
package com.zallador.theplayerslounge.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.entities.EnVoucher;
import com.zallador.theplayerslounge.screens.AcVoucherList;

public class SideMenuListAdapter extends BaseAdapter
{
	private static LayoutInflater inflater = null;
	private Activity mActivity;

	public SideMenuListAdapter(Activity activity)
	{
		this.mActivity = activity;

		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Each call fetches the open vouchers again, so rows follow that list; call
	 * notifyDataSetChanged after it changes.
	 */
	@Override
	public EnVoucher getItem(int position)
	{
		return AcVoucherList.VoucherMgr.GetOpenVouchers().get(position);
	}

	@Override
	public int getCount()
	{
		// This count must match the list that getItem indexes. If the list shrinks between the two
		// calls, get(position) throws an IndexOutOfBoundsException.
		return AcVoucherList.VoucherMgr.GetOpenVouchers().size();
	}

	@Override
	public long getItemId(int pos)
	{
		return 0;
	}
	
	class ViewHolder
	{
		TextView txvCode;
		TextView txvDesc;
		Button txvRedeem;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent)
	{
		ViewHolder holder;
		// A row is inflated only when none is recycled. The holder in the tag keeps the three view
		// lookups.
		if (row == null)
		{
			row = inflater.inflate(R.layout.voucher_layout, null);
			holder = new ViewHolder();
			holder.txvCode = (TextView) row.findViewById(R.id.txv_voucher_code);
			holder.txvDesc = (TextView) row.findViewById(R.id.txv_voucher_desc);
			holder.txvRedeem = (Button) row.findViewById(R.id.txv_redeem_voucher);
			row.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) row.getTag();
		}
		EnVoucher item = getItem(position);
		if (item != null)
		{
			// A code of "A1" is shown as "Validator: A1". A null item leaves the recycled row's
			// text unchanged.
			holder.txvCode.setText("Validator: " + item.voucher_code);
			holder.txvDesc.setText(item.title);
		}
		return row;
	}
}
