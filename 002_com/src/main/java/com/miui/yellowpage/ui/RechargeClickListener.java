/*
 * Starts a recharge from the typed number. A valid number creates the pending order, sends the
 * recharge request, saves the normalized number as the last one used and locks the inputs. An
 * invalid number shows a toast and selects the text for retyping.
 */
package com.miui.yellowpage.ui;

import android.view.View;
import android.widget.Toast;

import com.miui.yellowpage.utils.SettingsHelper;

class RechargeClickListener implements View.OnClickListener {
    final ContactBase this$0;

    RechargeClickListener(ContactBase contactBase) {
        this.this$0 = contactBase;
    }

    @Override
    public void onClick(View v) {
        // The normalized form is what gets saved, but validity is checked on the raw text.
        String phoneNumber = this.this$0.normalizeNumber(this.this$0.numberEditText.getText().toString());
        if (this.this$0.isValidNumber(this.this$0.numberEditText.getText().toString())) {
            this.this$0.pendingOrder = this.this$0.createOrder();
            this.this$0.mRequestLoader.execute(this.this$0.buildRechargeRequest(), new RechargeRequestListener(this.this$0));
            SettingsHelper.setStringPref(this.this$0.mContext, "pref_last_recharge_phone_number", phoneNumber);
            this.this$0.setInputEnabled(false);
            return;
        }
        Toast.makeText(this.this$0.mContext, 2131495307, 1).show();
        this.this$0.numberEditText.selectAll();
    }
}
