/*
 * Click handler that passes false to showSoftInputPanel for the clicked view, then asks
 * ExpressInquiryActivity to show "InquiryHistoryFragment" titled with the inquiry history string.
 */
package com.miui.yellowpage.activity;

import android.view.View;

import com.miui.selterix.R;
import com.miui.yellowpage.utils.IntentUtils;

class InquiryHistoryClickListener implements View.OnClickListener {
    final ExpressInquiryActivity activity;

    InquiryHistoryClickListener(ExpressInquiryActivity expressInquiryActivity) {
        this.activity = expressInquiryActivity;
    }

    @Override
    public void onClick(View v) {
        IntentUtils.showSoftInputPanel(v, false);
        this.activity.showFragment("InquiryHistoryFragment", this.activity.getString(R.string.express_inquiry_history), null, true);
    }
}
