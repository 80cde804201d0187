/*
 * Click handler whose action follows the activity's read-only flag: a read-only screen is hidden
 * with animation, and any other screen is saved.
 */
package com.android.contacts.activities;

import android.view.View;

class ConfirmAddToggleListener implements View.OnClickListener {
    final ConfirmAddDetailActivity activity;

    ConfirmAddToggleListener(ConfirmAddDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.mIsReadOnly) {
            activity.hide(true);
        } else {
            activity.doSaveAction();
        }
    }
}
