/*
 * Shows a Banner's entries as NavigationBannerItem views; each row is inflated once, reused when
 * the list passes it back as convertView, and rebound to the entry at its position.
 */
package com.android.contacts.yellowpage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miui.selterix.R;

public class BannerAdapter extends BaseAdapter {
	private Activity mActivity;
	private Banner mBanner;

	public BannerAdapter(Activity activity, Banner banner) {
		mActivity = activity;
		mBanner = banner;
	}

	@Override
	public int getCount() {
		return mBanner.getCount();
	}

	@Override
	public NavigationBannerItemDataEntry getItem(int position) {
		return mBanner.getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// Entries have no ids of their own, so the position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NavigationBannerItem item;
		// The inflated layout's root must be a NavigationBannerItem, or the cast fails.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			item = (NavigationBannerItem) inflater.inflate(
					R.layout.yellowpage_navigation_banner_item, null);
		} else {
			item = (NavigationBannerItem) convertView;
		}
		// A reused view still shows its old entry, so every call binds it again with the entry and
		// activity it needs for clicks.
		item.onBind(mActivity, getItem(position));
		return item;
	}

}
