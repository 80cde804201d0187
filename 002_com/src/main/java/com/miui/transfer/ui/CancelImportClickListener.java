/*
 * Forwards a click on the import screen's cancel button to DeviceImportFragment.onCancelPressed,
 * which decides whether to leave or to ask first.
 */
package com.miui.transfer.ui;

import android.view.View;

class CancelImportClickListener implements View.OnClickListener {

    final DeviceImportFragment fragment;

    CancelImportClickListener(DeviceImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onCancelPressed();
    }
}
