/*
 * For any button it is set on, this dialog listener starts a new ClearCacheTask for the preference
 * activity.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

class ResetTaskClickListener implements DialogInterface.OnClickListener {
    final MarketPreferenceActivity activity;

    ResetTaskClickListener(MarketPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new task is made on each click, because an AsyncTask instance can only be executed
        // once.
        new ClearCacheTask(this.activity).execute(new Void[0]);
    }
}
