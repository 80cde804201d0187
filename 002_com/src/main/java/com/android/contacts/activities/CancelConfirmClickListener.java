/*
 * Click handler that closes the confirm-add screen by setting result code 0 and finishing the held
 * activity.
 */
package com.android.contacts.activities;

import android.view.View;

class CancelConfirmClickListener implements View.OnClickListener {
    final ConfirmAddDetailActivity activity;

    CancelConfirmClickListener(ConfirmAddDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(0);
        activity.finish();
    }
}
