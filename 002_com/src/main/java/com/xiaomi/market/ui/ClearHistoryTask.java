/*
 * A Runnable that calls delete on the update-history URI through the fragment's activity content
 * resolver, passing no selection so the request covers all rows. It then shows a short
 * confirmation toast. The delete call runs on whichever thread runs this task.
 */
package com.xiaomi.market.ui;

import android.widget.Toast;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.R;
import com.xiaomi.market.device.UpdateHistoryUri;

class ClearHistoryTask implements Runnable {
    final UpdateHistoryFragment fragment;

    ClearHistoryTask(UpdateHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.activity.getContentResolver().delete(UpdateHistoryUri.updateHistoryUri, null, null);
        ToastUtils.showToast(R.string.clear_history_done, Toast.LENGTH_SHORT);
    }
}
