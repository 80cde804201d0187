/*
 * Click handler for the express inquiry button. It reads the trimmed serial number, saves it and
 * hides the keyboard. It then passes the fragment's args, carrying the order, logistics name and
 * bizCode, to the inquiry listener if one is set.
 */
package com.miui.yellowpage.ui;

import android.text.TextUtils;
import android.view.View;

import com.miui.yellowpage.utils.IntentUtils;

class ExpressInquiryClickListener implements View.OnClickListener {
    ExpressInquiryClickListener(ExpressInquiryFragment fragment) {
        this.fragment = fragment;
    }

    final ExpressInquiryFragment fragment;

    @Override
    public void onClick(View view) {
        String serialNum = this.fragment.serialInput.getEditableText().toString().trim();
        // Blank or whitespace-only input is ignored entirely, so nothing is saved or sent.
        if (!TextUtils.isEmpty(serialNum)) {
            this.fragment.saveSerialNumber(serialNum);
            IntentUtils.showSoftInputPanel(this.fragment.getView(), false);
            this.fragment.mArgs.putString("order", serialNum);
            this.fragment.mArgs.putString("logistics_name", this.fragment.logisticsName);
            this.fragment.mArgs.putString("bizCode", this.fragment.bizCode);
            if (this.fragment.listener != null) {
                this.fragment.listener.onInquiry(this.fragment.mArgs);
            }
        }
    }
}
