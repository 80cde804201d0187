/*
 * Click handler that expands the owning update history item's change log view; it only ever sets
 * it expanded.
 */
package com.xiaomi.market.ui;

import android.view.View;

class UpdateHistoryExpandClickListener implements View.OnClickListener {
    final UpdateHistoryItem owner;

    UpdateHistoryExpandClickListener(UpdateHistoryItem owner) {
        this.owner = owner;
    }

    public void onClick(View paramView) {
        this.owner.changeLogView.setExpanded(true);
    }
}
