/*
 * Runs ProgressActivity.startRecordQuery on each click; the countdown makes the same call in
 * repeat mode.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class QueryClickListener implements View.OnClickListener {
    final ProgressActivity progressActivity;

    QueryClickListener(ProgressActivity progressActivity) {
        this.progressActivity=progressActivity;
    }
    public void onClick(View paramView) {
        progressActivity.startRecordQuery();
    }
}
