/*
 * Click handler that logs the tap and starts the fragment's picker intent with request code 1, so
 * the choice returns to the fragment's onActivityResult.
 */
package com.miui.yellowpage.ui;

import android.util.Log;
import android.view.View;

class LogisticsButtonClickListener implements View.OnClickListener {
    final ExpressInquiryFragment fragment;

    LogisticsButtonClickListener(ExpressInquiryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Log.d("ExpressInquiryFragment", "[LogisticsButtonOnClickListener] onClick");
        fragment.startActivityForResult(fragment.pickerIntent, 1);
    }
}
