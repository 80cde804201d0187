/*
 * Opens the category behind a tapped list row.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.market.widget.BaseFragment;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final BaseFragment fragment;

    CategoryItemClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows that are not CategoryItem views are ignored, so the cast below cannot throw.
        if (view instanceof CategoryItem) {
            ((CategoryItem) view).openCategory();
        }
    }
}
