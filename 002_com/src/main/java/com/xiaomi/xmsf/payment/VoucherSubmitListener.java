/*
 * Handles the voucher recharge button: it records a click event on the payment session, then
 * starts a VoucherRedeemTask with the trimmed card key, or shows a short toast if the key is
 * empty.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import callatra.com.google.android.collects.Maps;

import java.util.Map;

class VoucherSubmitListener implements View.OnClickListener {
    final VoucherActivity activity;

    VoucherSubmitListener(VoucherActivity voucherActivity) {
        this.activity = voucherActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Map<String, String> attrs1 = Maps.newHashMap();
        attrs1.put("type", "click");
        attrs1.put("name", "recharge");
        attrs1.put("parent", this.activity.getName());
        // The click is tracked before validation, so an empty submission is counted too.
        this.activity.paymentSession.trackEvent(attrs1);
        String cardKey = this.activity.voucherEdit.getText().toString().trim();
        if (TextUtils.isEmpty(cardKey)) {
            Toast.makeText(this.activity.getApplicationContext(), 2131496402, Toast.LENGTH_SHORT).show();
        } else {
            new VoucherRedeemTask(this.activity, cardKey).execute(new Void[0]);
        }
    }
}
