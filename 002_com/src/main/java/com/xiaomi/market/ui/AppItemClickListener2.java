/*
 * Opens the detail screen of a tapped app row by delegating to the row view itself.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.AdapterView;

class AppItemClickListener2 implements AdapterView.OnItemClickListener {

    final CommonSearchFragment searchFragment;

    AppItemClickListener2(CommonSearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows must be CommonAppItem views or this cast throws; position and id go unread.
        CommonAppItem appItem = (CommonAppItem) view;
        appItem.openDetail();
    }

}
