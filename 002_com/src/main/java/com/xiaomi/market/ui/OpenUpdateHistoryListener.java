/*
 * Opens UpdateHistoryActivity from the fragment's activity field. Nothing happens while that field
 * is null, and the field is read again for the intent and for the start call.
 */
package com.xiaomi.market.ui;

import android.content.Intent;
import android.view.View;

class OpenUpdateHistoryListener implements View.OnClickListener {
    final UpdateAppsFragment fragment;

    OpenUpdateHistoryListener(UpdateAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.activity != null) {
            Intent intent = new Intent(fragment.activity, UpdateHistoryActivity.class);
            fragment.activity.startActivity(intent);
        }
    }
}
