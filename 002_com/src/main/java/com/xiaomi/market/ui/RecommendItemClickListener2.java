/*
 * Item click handler for the recommend grid. It opens the detail page of the clicked row when that
 * row is a common app item; other row views are ignored.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.AdapterView;

class RecommendItemClickListener2 implements AdapterView.OnItemClickListener {
    final RecommendGridListFragment fragment;

    RecommendItemClickListener2(RecommendGridListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        if (view instanceof CommonAppItem) {
            ((CommonAppItem) view).openDetail();
        }
    }
}
