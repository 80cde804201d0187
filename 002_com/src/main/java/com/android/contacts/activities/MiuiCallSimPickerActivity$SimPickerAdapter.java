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

/**
 * Builds one item per inserted SIM in list order, so positions match mInsertedSIMInfoList in
 * onItemClick.
 */
class MiuiCallSimPickerActivity$SimPickerAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<MiuiCallSimPickerActivity$ItemHolder> mItems;
	final MiuiCallSimPickerActivity activity;

	public MiuiCallSimPickerActivity$SimPickerAdapter(MiuiCallSimPickerActivity paramMiuiCallSimPickerActivity,
			Context paramContext, List<SimInfo> paramList) {
		this.activity = paramMiuiCallSimPickerActivity;
		this.mContext = paramContext;
		this.mItems = new ArrayList<MiuiCallSimPickerActivity$ItemHolder>();
		for (SimInfo localSIMInfo : paramList) {
			MiuiCallSimPickerActivity$ItemHolder localItemHolder = new MiuiCallSimPickerActivity$ItemHolder(paramMiuiCallSimPickerActivity);
			localItemHolder.mDisplayName = SimInfoWrapper.getInstance().getSimLabelBySlot(localSIMInfo.slotId);
			localItemHolder.mSlotId = localSIMInfo.slotId;
			this.mItems.add(localItemHolder);
		}
	}

	/**
	 * Keeps view references in the holder so getView does not look them up on every bind.
	 */
	protected View createView(MiuiCallSimPickerActivity$ViewHolder paramViewHolder) {
		View localView = LayoutInflater.from(this.mContext).inflate(2130903621, null);
		paramViewHolder.mDisplayName = ((CheckedTextView) localView.findViewById(2131690858));
		paramViewHolder.mSimIcon = localView.findViewById(2131689748);
		return localView;

	}

	public int getCount() {
		int i = 0;
		if (this.mItems == null)
			return i;
		i = this.mItems.size();
		return i;
	}

	public Object getItem(int i) {
		return this.mItems.get(i);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int i, View convertView, ViewGroup parent) {
		View localObject = convertView;
		// Recycled views already hold their ViewHolder in the tag.
		if (localObject == null) {
			MiuiCallSimPickerActivity$ViewHolder newHolder = new MiuiCallSimPickerActivity$ViewHolder(activity);
			localObject = createView(newHolder);
			localObject.setTag(newHolder);
		}
		MiuiCallSimPickerActivity$ViewHolder viewHolder = (MiuiCallSimPickerActivity$ViewHolder) localObject.getTag();
		MiuiCallSimPickerActivity$ItemHolder item = mItems.get(i);
		viewHolder.mDisplayName.setText(item.mDisplayName);
		// Only the suggested slot is checked. With -1, no row is checked.
		viewHolder.mDisplayName.setChecked(item.mSlotId == activity.selectedSlot);
		View simIcon = viewHolder.mSimIcon;
		int iconRes;
		// Slot 0 gets one icon and every other slot gets the second.
		if (item.mSlotId == 0) {
			iconRes = 2130839046;
		} else {
			iconRes = 2130839049;
		}
		simIcon.setBackgroundResource(iconRes);
		return localObject;
	}

	/**
	 * Names are captured at construction, so this is the only way a label changes afterwards.
	 */
	public void setSimDisplayName(int paramInt, String paramString) {
		this.mItems.get(paramInt).mDisplayName = paramString;
		notifyDataSetChanged();
	}
}
