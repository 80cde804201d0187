package com.xiaomi.market.ui;

import android.view.View;
import android.widget.AdapterView;

class UpdateItemClickListener implements AdapterView.OnItemClickListener {
    final UpdateManagementFragment fragment;

    UpdateItemClickListener(UpdateManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Only UpdateAppItem rows open a detail page; clicks on other rows do nothing.
        if(view instanceof UpdateAppItem) {
            ((UpdateAppItem)view).openDetail();
        }
    }
}
