/*
 * Supplies one row per navigation group. The Navigation set through setNavigationData gives the
 * count and the group at each position, and each row is a NavigationGroupItem that carries its own
 * NavigationGroupAdapter for the group's sub-items. Until data is set, the adapter reports zero
 * rows and getItem returns null.
 */
package com.android.contacts.yellowpage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class NavigationAdapter extends BaseAdapter {
    private static final String TAG = "NavigationAdapter";
    private Activity mActivity;
    private Context mContext;
    private Navigation mNavigation;

    public NavigationAdapter(Activity activity) {
        this.mContext = activity;
        this.mActivity = activity;
    }

    public void setNavigationData(Navigation navigation) {
        this.mNavigation = navigation;
        // Attached views query the count and rows again after this; passing null empties the list.
        notifyDataSetChanged();
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public int getCount() {
        return this.mNavigation != null ? this.mNavigation.getSize() : 0;
    }

    public NavigationGroupDataEntry getItem(int position) {
        return this.mNavigation != null ? this.mNavigation.getGroupByIndex(position) : null;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationGroupItem navigationGroupItem;
        if (convertView == null) {
            navigationGroupItem = (NavigationGroupItem) ((LayoutInflater) this.mContext.getSystemService("layout_inflater")).inflate(2130903776, null);
            // The inner adapter is attached only when a row is first inflated. Reused rows keep
            // theirs, and bind points it at the new group.
            navigationGroupItem.setAdapter(new NavigationGroupAdapter(this.mContext));
        } else {
            navigationGroupItem = (NavigationGroupItem) convertView;
        }
        // The position lets the row hide its divider when it is the first one.
        navigationGroupItem.bind(this.mActivity, getItem(position), position);
        return navigationGroupItem;
    }
}
