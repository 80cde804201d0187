/*
 * Click handler that launches a QR code capture activity on behalf of the given fragment.
 */
package com.miui.yellowpage.ui;

import android.content.Intent;
import android.view.View;

class QrScanClickListener implements View.OnClickListener {

    final ExpressInquiryFragment fragment;

    QrScanClickListener(ExpressInquiryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("com.android.camera.action.QR_CODE_CAPTURE");

        // Request code 0 is how the fragment's onActivityResult recognizes the scan result.
        fragment.startActivityForResult(intent, 0);

    }
}
