package com.android.mms.ui;

import android.database.DataSetObserver;

/** When the recipient suggestions change, the screen shows or hides their list and resizes the recipient rows. */
class EmptyStateObserver extends DataSetObserver {
    final NewMessageActivity activity;

    EmptyStateObserver(NewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.updateRecipientCount();
    }

    @Override
    public void onInvalidated() {
        activity.updateRecipientCount();
    }
}
