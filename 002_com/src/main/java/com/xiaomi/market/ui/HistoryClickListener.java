/*
 * Opens the update history screen from the update management fragment.
 */
package com.xiaomi.market.ui;

import android.content.Intent;
import android.view.View;

class HistoryClickListener implements View.OnClickListener {
    final UpdateManagementFragment fragment;

    HistoryClickListener(UpdateManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // If the fragment has no activity, the click is ignored, because the intent needs the
        // activity as its context.
        if (this.fragment.activity != null) {
            Intent intent = new Intent(this.fragment.activity, UpdateHistoryActivity.class);
            this.fragment.activity.startActivity(intent);
        }
    }
}
