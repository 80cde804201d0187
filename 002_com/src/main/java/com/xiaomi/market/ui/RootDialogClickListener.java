/*
 * A dialog button handler that hands a ClearHistoryRunnable to TaskExecutor. The which argument is
 * ignored, so every button does the same thing.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

import com.xiaomi.market.widget.TaskExecutor;

class RootDialogClickListener implements DialogInterface.OnClickListener {
    final MarketPreferenceActivity activity;

    RootDialogClickListener(MarketPreferenceActivity marketPreferenceActivity) {
        activity = marketPreferenceActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        TaskExecutor.execute(new ClearHistoryRunnable(this));
    }
}
