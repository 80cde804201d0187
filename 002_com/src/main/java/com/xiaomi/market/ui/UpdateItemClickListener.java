/*
 * Item click listener that opens the detail screen of a clicked row when that row is an
 * UpdateAppItem; clicks on any other view do nothing.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.market.widget.BaseFragment;

class UpdateItemClickListener implements AdapterView.OnItemClickListener {
    final BaseFragment fragment;

    UpdateItemClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The instanceof check lets the list hold other row types, which ignore the click.
        if(view instanceof UpdateAppItem) {
            ((UpdateAppItem)view).openDetail();
        }
    }
}
