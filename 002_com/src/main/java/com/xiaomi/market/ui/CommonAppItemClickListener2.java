/*
 * Opens the app detail page for a tapped row in the favorites list.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.AdapterView;

class CommonAppItemClickListener2 implements AdapterView.OnItemClickListener {
    final FavoriteListFragment fragment;

    CommonAppItemClickListener2(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows that are not CommonAppItem views are skipped, which keeps the cast from throwing.
        if (view instanceof CommonAppItem) {
            ((CommonAppItem) view).openDetail();
        }
    }
}
