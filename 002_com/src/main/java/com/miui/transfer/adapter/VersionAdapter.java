/*
 * Shows a list of versions in an adapter view, one text row per version with its name. setVersions
 * replaces the list as a whole.
 */
package com.miui.transfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.transfer.device.VersionInfo;

import java.util.ArrayList;
import java.util.List;

public class VersionAdapter extends BaseAdapter {

	private Context mContext;
	private List<VersionInfo> versions;
	public VersionAdapter(Context c) {
		mContext = c;
		versions = new ArrayList<VersionInfo>();
	}
	
	@Override
	public int getCount() {
		return versions.size();
	}

	@Override
	public VersionInfo getItem(int position) {
		return versions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Keeps the given list by reference. getCount calls size on it, so the list must not be null.
	 */
	public void setVersions(List<VersionInfo> infos) {
		this.versions = infos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is always replaced with a freshly inflated row, so recycled rows are not
		// reused.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.device_version_item, null);
		VersionInfo vi = getItem(position);
		
		TextView tv = (TextView) convertView.findViewById(R.id.version_name);
		tv.setText(vi.getVersionName());
		
		return convertView;
	}

}
