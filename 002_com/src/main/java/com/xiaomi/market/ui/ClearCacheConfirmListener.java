/*
 * Confirm handler for clearing the cache. It starts a new background task bound to the preference
 * activity, with no input values.
 */
package com.xiaomi.market.ui;

import android.content.DialogInterface;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final MarketPreferenceActivity activity;

    ClearCacheConfirmListener(MarketPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ClearCacheTask(this.activity).execute(new Void[0]);
    }
}
