/*
 * Opens the app settings of a clicked row when that row's view is a LocalAppItem; clicks on any
 * other kind of view are ignored.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.market.widget.BaseFragment;

class LocalAppItemClickListener implements AdapterView.OnItemClickListener {
    final BaseFragment fragment;

    LocalAppItemClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (view instanceof LocalAppItem) {
            ((LocalAppItem) view).openAppSettings();
        }
    }
}
