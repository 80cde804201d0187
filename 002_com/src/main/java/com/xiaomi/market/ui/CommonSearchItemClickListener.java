/*
 * Opens the detail page of a tapped search result.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.AdapterView;

class CommonSearchItemClickListener implements AdapterView.OnItemClickListener {
    final CommonSearchFragment fragment;

    CommonSearchItemClickListener(CommonSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The row view is cast to CommonAppItem without a check, so every row in this list must be of
     * that type.
     */
    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ((CommonAppItem) view).openDetail();
    }
}
