/*
 * Clears search history when run: deletes from SearchHistoryUri.CONTENT_URI with a null selection,
 * which matches every row, then shows a short toast with the result message.
 */
package com.xiaomi.market.ui;

import android.widget.Toast;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.cache.SearchHistoryUri;

class ClearHistoryRunnable implements Runnable {
    final RootDialogClickListener owner;

    ClearHistoryRunnable(RootDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.getContentResolver().delete(SearchHistoryUri.CONTENT_URI, null, null);
        ToastUtils.show(R.string.market_result_of_clear_history, Toast.LENGTH_SHORT);
    }
}
