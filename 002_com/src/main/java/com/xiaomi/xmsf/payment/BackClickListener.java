/*
 * Finishes the owning ProgressActivity when the back view is clicked; nothing is delivered to the
 * payment session.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ProgressActivity progressActivity;

    BackClickListener(ProgressActivity progressActivity) {
        this.progressActivity=progressActivity;
    }

    public void onClick(View paramView) {
        progressActivity.finish();
    }
}
