/*
 * Declares what PinnedHeaderListView needs from its adapter: header views, how many headers pin,
 * each position's header state, and header setup.
 */
package com.android.contacts.widget;

import android.view.View;
import android.view.ViewGroup;

public interface PinnedHeaderAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);
    
    int getPinnedHeaderCount();
    
    int getHeaderState(int position);

    void configureHeader(PinnedHeaderListView listview);
}
