/*
 * Click handler shared by detail rows that starts a row's click intent through the host fragment's
 * callback.
 */
package com.android.contacts.detail;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Intent start listener for small details item.
 */
class IntentClickListener implements OnClickListener {
    final DetailAdapter owner;

    IntentClickListener(DetailAdapter bindNewTask) {
        owner = bindNewTask;
    }

    @Override
    public void onClick(View view) {
        if (!(owner.host.listener == null || view == null)) {
            // The clicked view's tag carries its DetailItem. Only contact data items that have a
            // click intent start anything.
            DetailItem item = (DetailItem) view.getTag();
            if (item != null && (item instanceof ContactDataItem)) {
                Intent intent = ((ContactDataItem) item).clickIntent;
                if (intent != null) {
                    owner.host.listener.startActivity(intent);
                }
            }
        }
    }
}
