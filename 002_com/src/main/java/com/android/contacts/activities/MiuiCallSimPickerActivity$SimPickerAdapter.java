/*
 * Turns a list of SIM cards into rows that show each card's label, a check mark on the selected
 * slot and an icon per slot. The constructor copies each SimInfo into an ItemHolder with its slot
 * label and slot id. After that, labels change only through setSimDisplayName, which also redraws
 * the rows. getView reads the activity's selectedSlot on every bind.
 */
package com.android.contacts.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.contacts.sim.SimInfoWrapper;

import java.util.ArrayList;
import java.util.List;

import android.widget.CheckedTextView;

import miui.msim.provider.SimInfo;

class MiuiCallSimPickerActivity$SimPickerAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<MiuiCallSimPickerActivity$ItemHolder> mItems;
	final MiuiCallSimPickerActivity activity;

	public MiuiCallSimPickerActivity$SimPickerAdapter(MiuiCallSimPickerActivity simPickerActivity,
			Context context, List<SimInfo> simInfos) {
		this.activity = simPickerActivity;
		this.mContext = context;
		this.mItems = new ArrayList<MiuiCallSimPickerActivity$ItemHolder>();
		// One holder is made per SimInfo, in input order, so position i matches simInfos[i]. A
		// null list throws here.
		for (SimInfo simInfo : simInfos) {
			MiuiCallSimPickerActivity$ItemHolder itemHolder = new MiuiCallSimPickerActivity$ItemHolder(simPickerActivity);
			itemHolder.mDisplayName = SimInfoWrapper.getInstance().getSimLabelBySlot(simInfo.slotId);
			itemHolder.mSlotId = simInfo.slotId;
			this.mItems.add(itemHolder);
		}
	}

	/**
	 * Inflates a row and stores its label and icon views in the given holder, which getView then
	 * attaches as the view's tag.
	 */
	protected View createView(MiuiCallSimPickerActivity$ViewHolder viewHolder) {
		View view = LayoutInflater.from(this.mContext).inflate(2130903621, null);
		viewHolder.mDisplayName = ((CheckedTextView) view.findViewById(2131690858));
		viewHolder.mSimIcon = view.findViewById(2131689748);
		return view;

	}

	public int getCount() {
		int count = 0;
		if (this.mItems == null)
			return count;
		count = this.mItems.size();
		return count;
	}

	public Object getItem(int i) {
		return this.mItems.get(i);
	}

	/**
	 * Ids are just positions, so they carry no SIM identity.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view keeps the holder tagged when it was first created. Only a fresh view
		// gets a new holder.
		if (view == null) {
			MiuiCallSimPickerActivity$ViewHolder newHolder = new MiuiCallSimPickerActivity$ViewHolder(activity);
			view = createView(newHolder);
			view.setTag(newHolder);
		}
		MiuiCallSimPickerActivity$ViewHolder viewHolder = (MiuiCallSimPickerActivity$ViewHolder) view.getTag();
		MiuiCallSimPickerActivity$ItemHolder item = mItems.get(position);
		viewHolder.mDisplayName.setText(item.mDisplayName);
		// For example, with selectedSlot 1 only rows whose mSlotId is 1 show as checked.
		viewHolder.mDisplayName.setChecked(item.mSlotId == activity.selectedSlot);
		View simIcon = viewHolder.mSimIcon;
		int iconRes;
		// Slot 0 gets one icon and every nonzero slot gets the other.
		if (item.mSlotId == 0) {
			iconRes = 2130839046;
		} else {
			iconRes = 2130839049;
		}
		simIcon.setBackgroundResource(iconRes);
		return view;
	}

	/**
	 * Replaces the stored label and calls notifyDataSetChanged so visible rows rebind. The
	 * position must be in 0..getCount()-1.
	 */
	public void setSimDisplayName(int position, String displayName) {
		this.mItems.get(position).mDisplayName = displayName;
		notifyDataSetChanged();
	}
}
