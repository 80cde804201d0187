/*
 * Async task result that holds the status code kept by AsyncTaskResult, plus a message and the
 * owning SnsWebViewActivity.
 */
package com.xiaomi.xmsf.account.ui;

import com.xiaomi.xmsf.account.data.AsyncTaskResult;

class SnsTaskResult extends AsyncTaskResult {
    final SnsWebViewActivity activity;
    public String message;

    public SnsTaskResult(SnsWebViewActivity activity, int result, String message) {
        super(result);
        this.activity = activity;
        this.message = message;
    }
}
