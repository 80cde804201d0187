/*
 * Opens the detail screen for a tapped list row. A row whose view is not a CommonAppItem is
 * ignored, so other row types in the same list do nothing when tapped.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.AdapterView;

class CommonAppItemClickListener implements AdapterView.OnItemClickListener {
    final AbstractAppListFragment host;

    CommonAppItemClickListener(AbstractAppListFragment abstractAppListFragment) {
        host = abstractAppListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (view instanceof CommonAppItem) {
            ((CommonAppItem) view).openDetail();
        }
    }
}
