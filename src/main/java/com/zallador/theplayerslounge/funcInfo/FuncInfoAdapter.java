/*
 * Supplies an AdapterView with a mixed list of IObjectInfo entries and builds every entry from one
 * row layout, showing whichever of its four sub-layouts matches the entry's typeOfResult value.
 * Callers build the adapter with an Activity and a list, then register click listeners through the
 * setters. getView reads those listeners each time it binds a row, so a listener set later only
 * reaches rows bound after that. General-info entries get one of eight listeners chosen by name,
 * section entries show a name, session entries show a day and its joined open–close times, and
 * extra-info entries show a title and description. The LayoutInflater is static and shared by all
 * instances.
 */
package com.zallador.theplayerslounge.funcInfo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.entities.EnSession;
import com.zallador.theplayerslounge.screens.Constants;
import com.zallador.theplayerslounge.utilities.Logger;

import java.util.ArrayList;
import java.util.List;

public class FuncInfoAdapter extends BaseAdapter {
	private Activity mActivity;
	/**
	 * Never null after construction, because the constructor replaces a null argument with an
	 * empty list.
	 */
	List<IObjectInfo> mListItem;
	/**
	 * Static, so every adapter instance shares it, and each constructor call overwrites it with
	 * the inflater from its own Activity.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Attached to general-info rows by getView according to the entry's name; a listener that was
	 * never set is passed on as null.
	 */
	private OnClickListener onMapClick, onTelephoneClick, onTelephone2Click, onWebsiteClick, onFacebookClick, onTwitterClick, onEmailClick, onGplusClick;

	public Activity getmActivity() {
		return mActivity;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public List<IObjectInfo> getmListItem() {
		return mListItem;
	}

	public void setmListItem(List<IObjectInfo> mListItem) {
		this.mListItem = mListItem;
	}

	public static LayoutInflater getInflater() {
		return inflater;
	}

	public static void setInflater(LayoutInflater inflater) {
		FuncInfoAdapter.inflater = inflater;
	}

	public OnClickListener getOnMapClick() {
		return onMapClick;
	}

	public void setOnMapClick(OnClickListener onMapClick) {
		this.onMapClick = onMapClick;
	}

	public OnClickListener getOnTelephoneClick() {
		return onTelephoneClick;
	}

	public void setOnTelephoneClick(OnClickListener onTelephoneClick) {
		this.onTelephoneClick = onTelephoneClick;
	}
	
	

	public OnClickListener getOnTelephone2Click() {
		return onTelephone2Click;
	}

	public void setOnTelephone2Click(OnClickListener onTelephone2Click) {
		this.onTelephone2Click = onTelephone2Click;
	}

	public OnClickListener getOnWebsiteClick() {
		return onWebsiteClick;
	}

	public void setOnWebsiteClick(OnClickListener onWebsiteClick) {
		this.onWebsiteClick = onWebsiteClick;
	}

	public OnClickListener getOnFacebookClick() {
		return onFacebookClick;
	}

	public void setOnFacebookClick(OnClickListener onFacebookClick) {
		this.onFacebookClick = onFacebookClick;
	}

	public OnClickListener getOnTwitterClick() {
		return onTwitterClick;
	}

	public void setOnTwitterClick(OnClickListener onTwitterClick) {
		this.onTwitterClick = onTwitterClick;
	}

	public OnClickListener getOnEmailClick() {
		return onEmailClick;
	}

	public void setOnEmailClick(OnClickListener onEmailClick) {
		this.onEmailClick = onEmailClick;
	}

	public OnClickListener getOnGplusClick() {
		return onGplusClick;
	}

	public void setOnGplusClick(OnClickListener onGplusClick) {
		this.onGplusClick = onGplusClick;
	}

	/**
	 * The list is stored by reference, so changes the caller makes to it appear after
	 * notifyDataSetChanged.
	 */
	public FuncInfoAdapter(Activity mActivity, List<IObjectInfo> mListItem) {
		super();
		this.mActivity = mActivity;
		if (mListItem != null) {
			this.mListItem = mListItem;
		} else {
			this.mListItem = new ArrayList<IObjectInfo>();
		}
		// mActivity must be non-null here, or this call throws NullPointerException.
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mListItem.size();
	}

	@Override
	public IObjectInfo getItem(int position) {
		return mListItem.get(position);
	}

	/**
	 * Every row reports id 0, so these ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches the child views of one inflated row so that recycled rows skip findViewById; each
	 * group of fields belongs to one of the four sub-layouts that showHideLayout toggles.
	 */
	class ViewHolder {
		LinearLayout layoutGeneralInfo;
		TextView txvInfoLeft;
		ImageView imgInfo;

		LinearLayout layoutSection;
		TextView txvSection;

		LinearLayout layoutSession;
		TextView txvWeekday;
		TextView txvSessionTime;

		LinearLayout layoutExtraInfo;
		TextView txvExtraTitle;
		TextView txvExtraDescription;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A null view means no recycled row is available, so a new row is inflated and its holder
		// is stored as the tag; otherwise the holder saved at the earlier inflation is reused.
		if (view == null) {
			view = inflater.inflate(R.layout.item_info_layout, null);
			holder = new ViewHolder();

			holder.layoutGeneralInfo = (LinearLayout) view.findViewById(R.id.layout_general_info);
			holder.txvInfoLeft = (TextView) view.findViewById(R.id.txv_info_left);
			holder.imgInfo = (ImageView) view.findViewById(R.id.img_info);

			holder.layoutSection = (LinearLayout) view.findViewById(R.id.layout_section);
			holder.txvSection = (TextView) view.findViewById(R.id.txv_section);

			holder.layoutSession = (LinearLayout) view.findViewById(R.id.layout_session);
			holder.txvWeekday = (TextView) view.findViewById(R.id.txv_weekday);
			holder.txvSessionTime = (TextView) view.findViewById(R.id.txv_session_time);

			holder.layoutExtraInfo = (LinearLayout) view.findViewById(R.id.layout_extra_info);
			holder.txvExtraTitle = (TextView) view.findViewById(R.id.txv_extra_title);
			holder.txvExtraDescription = (TextView) view.findViewById(R.id.txv_extra_description);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// If the list was later set to null through the setter, object stays null and only an
		// error is logged.
		IObjectInfo object = null;
		if (mListItem != null) {
			object = getItem(position);
		}

		if (object != null) {
			// 0 = general info, 1 = section, 2 = session, 3 = extra info
			switch (object.typeOfResult()) {
			case Constants.INFO_TYPE1:
				EnGeneralInfo item = (EnGeneralInfo) object;
				showHideLayout(holder, Constants.INFO_TYPE1);
				holder.txvInfoLeft.setText(item.getInfo());
				holder.imgInfo.setImageDrawable(item.getDrawable());

				// The listener is chosen by an exact, case-sensitive name match and set on both
				// the icon and the whole row; an unmatched name leaves any listeners the recycled
				// row already had.
				if ("facebook".equals(item.getName())) {
					holder.imgInfo.setOnClickListener(onFacebookClick);
					holder.layoutGeneralInfo.setOnClickListener(onFacebookClick);
				} else if ("website".equals(item.getName())) {
					holder.imgInfo.setOnClickListener(onWebsiteClick);
					holder.layoutGeneralInfo.setOnClickListener(onWebsiteClick);
				} else if ("telephone".equals(item.getName())) {
					holder.imgInfo.setOnClickListener(onTelephoneClick);
					holder.layoutGeneralInfo.setOnClickListener(onTelephoneClick);
				} else if ("telephone2".equals(item.getName())) {
					holder.imgInfo.setOnClickListener(onTelephone2Click);
					holder.layoutGeneralInfo.setOnClickListener(onTelephone2Click);
				} else if ("twitter".equals(item.getName())) {
					holder.imgInfo.setOnClickListener(onTwitterClick);
					holder.layoutGeneralInfo.setOnClickListener(onTwitterClick);
				} else if ("googleplus".equals(item.getName())) {
					holder.imgInfo.setOnClickListener(onGplusClick);
					holder.layoutGeneralInfo.setOnClickListener(onGplusClick);
				} else if ("email".equals(item.getName())) {
					holder.layoutGeneralInfo.setOnClickListener(onEmailClick);
					holder.imgInfo.setOnClickListener(onEmailClick);
				} else if ("address".equals(item.getName())) {
					holder.layoutGeneralInfo.setOnClickListener(onMapClick);
					holder.imgInfo.setOnClickListener(onMapClick);
				}
				break;
			case Constants.INFO_TYPE2:
				EnSectionInfo itemSection = (EnSectionInfo) object;
				showHideLayout(holder, Constants.INFO_TYPE2);
				holder.txvSection.setText(itemSection.getSectionName());
				break;
			case Constants.INFO_TYPE3:
				EnSessionInfo itemSession = (EnSessionInfo) object;
				showHideLayout(holder, Constants.INFO_TYPE3);
				// getmDay() and its day name must be non-null, or trim throws
				// NullPointerException.
				holder.txvWeekday.setText(itemSession.getmDay().getDayName().trim());
				String txtSession = "";
				// Each pass of the outer loop resets txtSession and rebuilds the same string, so
				// the result equals a single pass of the inner loop; an empty session list leaves
				// the text empty.
				for (int i = 0; i < itemSession.getmDay().getListSession().size(); i++) {
					List<EnSession> listSession = itemSession.getmDay().getListSession();
					txtSession = "";
					for (int j = 0; j < listSession.size(); j++) {
						// Joins sessions as open-close separated by ", ". For example, sessions
						// 10:00/14:00 and 18:00/22:00 give "10:00-14:00, 18:00-22:00".
						if (j < listSession.size() - 1) {
							txtSession += listSession.get(j).getOpen() + "-" + listSession.get(j).getClose() + ", ";
						} else {
							txtSession += listSession.get(j).getOpen() + "-" + listSession.get(j).getClose();
						}
					}
				}
				holder.txvSessionTime.setText(txtSession);
				break;
			case Constants.INFO_TYPE4:
				EnIExtraInfo itemExtra = (EnIExtraInfo) object;
				showHideLayout(holder, Constants.INFO_TYPE4);
				// getExtraInfo(), its title and its description must all be non-null, or trim
				// throws NullPointerException.
				holder.txvExtraTitle.setText(itemExtra.getExtraInfo().getTitle().trim());
				holder.txvExtraDescription.setText(itemExtra.getExtraInfo().getDescription().trim());
			}
		} else {
			Logger.error("ADAPTER NULLLLLL");
		}
		return view;
	}

	/**
	 * Makes only the sub-layout for the given type VISIBLE and sets the other three GONE so they
	 * take no space; any other type value changes nothing.
	 */
	private void showHideLayout(ViewHolder holder, int type) {
		if (type == Constants.INFO_TYPE1) {
			holder.layoutGeneralInfo.setVisibility(View.VISIBLE);
			holder.layoutSection.setVisibility(View.GONE);
			holder.layoutSession.setVisibility(View.GONE);
			holder.layoutExtraInfo.setVisibility(View.GONE);
		} else if (type == Constants.INFO_TYPE2) {
			holder.layoutGeneralInfo.setVisibility(View.GONE);
			holder.layoutSection.setVisibility(View.VISIBLE);
			holder.layoutSession.setVisibility(View.GONE);
			holder.layoutExtraInfo.setVisibility(View.GONE);
		} else if (type == Constants.INFO_TYPE3) {
			holder.layoutGeneralInfo.setVisibility(View.GONE);
			holder.layoutSection.setVisibility(View.GONE);
			holder.layoutSession.setVisibility(View.VISIBLE);
			holder.layoutExtraInfo.setVisibility(View.GONE);
		} else if (type == Constants.INFO_TYPE4) {
			holder.layoutGeneralInfo.setVisibility(View.GONE);
			holder.layoutSection.setVisibility(View.GONE);
			holder.layoutSession.setVisibility(View.GONE);
			holder.layoutExtraInfo.setVisibility(View.VISIBLE);
		}
	}
}
