/*
 * Adapts a Banner to a list or grid. The count and each item come straight from the Banner given
 * at construction, and each cell is a NavigationBannerItem, inflated from a layout resource or
 * reused from convertView, then bound to the Activity and its entry.
 */
package com.android.contacts.yellowpage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class BannerAdapter extends BaseAdapter {
    private Activity mActivity;
    private Banner mBanner;

    public BannerAdapter(Activity activity, Banner banner) {
        this.mActivity = activity;
        this.mBanner = banner;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public int getCount() {
        return this.mBanner.getCount();
    }

    public NavigationBannerItemDataEntry getItem(int position) {
        return this.mBanner.getEntry(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationBannerItem navigationBannerItem;
        if (convertView == null) {
            navigationBannerItem = (NavigationBannerItem) ((LayoutInflater) this.mActivity.getSystemService("layout_inflater")).inflate(2130903773, null);
        } else {
            navigationBannerItem = (NavigationBannerItem) convertView;
        }
        // Binding runs on every call because a reused view still shows the entry of the position
        // it last held.
        navigationBannerItem.onBind(this.mActivity, getItem(position));
        return navigationBannerItem;
    }
}
