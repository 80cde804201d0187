/*
 * For any button it is set on, this dialog listener hands TaskExecutor a ClearHistoryRunnable
 * built from this listener, which gives the runnable a path to the preference activity.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

import com.xiaomi.market.widget.TaskExecutor;

/**
 * Listener to clear history data.
 */
/** RootDialogClickListener under another version's name. */
class ConfirmClearListener extends RootDialogClickListener {
    final MarketPreferenceActivity activity;

    ConfirmClearListener(MarketPreferenceActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button wired to this listener starts the clear.
        TaskExecutor.execute(new ClearHistoryRunnable(this));
    }
}
