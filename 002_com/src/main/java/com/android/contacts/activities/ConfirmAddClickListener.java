/*
 * Click handler that hands the tap to the held confirm-add activity's doSaveAction, which does all
 * the work.
 */
package com.android.contacts.activities;

import android.view.View;

class ConfirmAddClickListener implements View.OnClickListener {
    final ConfirmAddDetailActivity activity;

    ConfirmAddClickListener(ConfirmAddDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.doSaveAction();
    }
}
