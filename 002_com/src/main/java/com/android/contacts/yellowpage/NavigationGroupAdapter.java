/*
 * Lists the sub-items of one navigation group. bind sets the group, getCount and getItem read from
 * it, and each cell is a NavigationSubItem, inflated or reused, bound to its item. Before bind,
 * the count is zero and an error is logged.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class NavigationGroupAdapter extends BaseAdapter {
    private static final String TAG = "NavigationGroupAdapter";
    private NavigationGroupDataEntry mDataEntry;
    private Context mContext;

    public NavigationGroupAdapter(Context context) {
        this.mContext = context;
    }

    public void bind(NavigationGroupDataEntry dataEntry) {
        // No change notification is sent here. NavigationGroupItem sets this adapter on its grid
        // again right after calling bind, which makes the grid reload.
        this.mDataEntry = dataEntry;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public int getCount() {
        if (this.mDataEntry != null) {
            return this.mDataEntry.size();
        }
        // This is logged on every count query until a group is bound.
        Log.e(TAG, "data not bound");
        return 0;
    }

    public NavigationItemDataEntry getItem(int position) {
        if (this.mDataEntry != null) {
            return this.mDataEntry.getItem(position);
        }
        Log.e(TAG, "data not bound");
        return null;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationSubItem navigationSubItem;
        if (convertView == null) {
            navigationSubItem = (NavigationSubItem) ((LayoutInflater) this.mContext.getSystemService("layout_inflater")).inflate(2130903777, null);
        } else {
            navigationSubItem = (NavigationSubItem) convertView;
        }
        // getItem returns null only while unbound, and in that state the count is zero.
        navigationSubItem.bind(getItem(position));
        return navigationSubItem;
    }
}
