/*
 * Deletes the update history rows through the fragment activity's content resolver and then shows
 * a short toast saying the history was cleared.
 */
package com.xiaomi.market.ui;

import android.widget.Toast;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.cache.UpdateHistoryUri;

class ClearHistoryRunnable2 implements Runnable {
    final UpdateHistoryFragment fragment;

    ClearHistoryRunnable2(UpdateHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A null selection and null arguments place no condition on which rows are deleted.
        this.fragment.activity.getContentResolver().delete(UpdateHistoryUri.CONTENT_URI, null, null);
        ToastUtils.showToast(R.string.market_update_history_cleared, Toast.LENGTH_SHORT);
    }
}
