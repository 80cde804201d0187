/*
 * Makes the item's action button visible whenever a refresh is requested.
 */
package com.xiaomi.market.ui;

import android.view.View;

import com.xiaomi.market.data.Refreshable;

class CommonAppItemShowListener implements Refreshable {
    final CommonAppItem item;

    CommonAppItemShowListener(CommonAppItem item) {
        this.item = item;
    }

    @Override // com.xiaomi.market.data.Refreshable
    public void refresh() {
        // Refresh only ever shows the button; nothing here hides it again.
        this.item.actionButton.setVisibility(View.VISIBLE);
    }
}
