/*
 * Holds a list of found devices with duplicates removed and gives it to an adapter view. Each row
 * shows the device's name and its image resource. Callers add devices one at a time or clear the
 * list. Duplicates are judged by DeviceInfo.equals, which compares name and image path.
 */
package com.miui.transfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.transfer.device.DeviceInfo;

import java.util.ArrayList;

public class DeviceAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DeviceInfo> devices;
	public DeviceAdapter(Context c) {
		mContext = c;
		devices = new ArrayList<DeviceInfo>();
	}
	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public DeviceInfo getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Skips a device already in the list, so adding the same name and path twice leaves one row.
	 * The contains check scans the whole list on each add.
	 */
	public void addDevice(DeviceInfo device) {
		if(!devices.contains(device))
			devices.add(device);
	}
	
	public void clear() {
		devices.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.device_list_item, null);
		// A recycled row still holds an earlier device's text and image, so both are set again for
		// every position.
		DeviceInfo item = getItem(position);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.title);
		ImageView ivImage = (ImageView) convertView.findViewById(R.id.image);
		tvTitle.setText(item.getDeviceName());
		ivImage.setImageResource(item.getImageResId());
		return convertView;
	}

}
