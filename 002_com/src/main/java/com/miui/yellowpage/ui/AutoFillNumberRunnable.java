/*
 * Looks up the device's own phone number through ContactBase and, if it can fill the number field,
 * posts a NumberUpdateRunnable with it to the activity's UI thread.
 */
package com.miui.yellowpage.ui;

import android.app.Activity;
import android.text.TextUtils;

class AutoFillNumberRunnable implements Runnable {
    final ContactBase this$0;

    AutoFillNumberRunnable(ContactBase contactBase) {
        this.this$0 = contactBase;
    }

    @Override
    public void run() {
        Activity activity = this.this$0.mActivity;
        String ownPhoneNumber = this.this$0.getOwnPhoneNumber(this.this$0.mContext);
        // Nothing is posted when no own number was found, the activity or field is missing, or the
        // field already holds text, so typed input is never overwritten.
        if (!(TextUtils.isEmpty(ownPhoneNumber) || activity == null || this.this$0.numberEditText == null || !TextUtils.isEmpty(this.this$0.numberEditText.getText()))) {
            this.this$0.mActivity.runOnUiThread(new NumberUpdateRunnable(this, ownPhoneNumber));
        }
    }
}
