/*
 * Handles the query button for an express inquiry: it takes the trimmed serial number, saves it,
 * hides the keyboard, puts it with the carrier name and bizCode into the fragment's shared
 * argument bundle, and passes that bundle to the inquiry listener.
 */
package com.miui.yellowpage.ui;

import android.text.TextUtils;
import android.view.View;

import com.miui.yellowpage.utils.IntentUtils;

class ExpressQueryClickListener implements View.OnClickListener {
    final ExpressInquiryFragment this$0;

    ExpressQueryClickListener(ExpressInquiryFragment expressInquiryFragment) {
        this.this$0 = expressInquiryFragment;
    }

    @Override
    public void onClick(View v) {
        String val = this.this$0.serialInput.getEditableText().toString().trim();
        // Blank or whitespace-only input does nothing, not even hiding the keyboard.
        if (!TextUtils.isEmpty(val)) {
            this.this$0.saveSerialNumber(val);
            IntentUtils.showSoftInputPanel(this.this$0.getView(), false);
            this.this$0.mArgs.putString("order", val);
            this.this$0.mArgs.putString("logistics_name", this.this$0.logisticsName);
            this.this$0.mArgs.putString("bizCode", this.this$0.bizCode);
            // Without a listener the number is still saved and the bundle still updated.
            if (this.this$0.listener != null) {
                this.this$0.listener.onInquiry(this.this$0.mArgs);
            }
        }
    }
}
