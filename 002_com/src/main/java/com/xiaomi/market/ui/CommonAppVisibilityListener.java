/*
 * Once the data listener reports the data as loaded, makes the item's action button visible.
 * Nothing here hides it again.
 */
package com.xiaomi.market.ui;

import android.view.View;

import com.xiaomi.market.data.DataListener;

class CommonAppVisibilityListener implements DataListener {
    final CommonAppItem item;

    CommonAppVisibilityListener(CommonAppItem item) {
        this.item = item;
    }

    @Override
    public void onDataLoaded() {
        item.actionButton.setVisibility(View.VISIBLE);
    }
}
