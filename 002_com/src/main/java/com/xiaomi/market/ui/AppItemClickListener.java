/*
 * Opens an app's detail only when the tapped list row is a CommonAppItem. Taps on any other kind
 * of row do nothing.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.AdapterView;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final BaseListFragment owner;

    AppItemClickListener(BaseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The type check keeps the cast safe; rows of other view types fall through silently.
        if (view instanceof CommonAppItem) {
            ((CommonAppItem) view).openDetail();
        }
    }
}
