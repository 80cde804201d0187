/*
 * Handles the voucher submit button. It logs a click event through the payment session, then
 * either redeems the trimmed code with a VoucherRedeemTask or shows a toast when the code is
 * empty.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.common.collect.Maps;
import com.miui.selterix.R;

import java.util.Map;

class SubmitClickListener implements View.OnClickListener {
    final VoucherActivity voucherActivity;

    SubmitClickListener(VoucherActivity voucherActivity) {
        this.voucherActivity=voucherActivity;
    }
    public void onClick(View paramView) {
        Map<String, String> localHashMap = Maps.newHashMap();
        localHashMap.put("type", "click");
        localHashMap.put("name", "recharge");
        localHashMap.put("parent", voucherActivity.getName());
        voucherActivity.paymentSession.trackEvent(localHashMap);
        // Trimming first means a code of only spaces counts as empty and never reaches the redeem
        // task.
        String voucherCode = voucherActivity.voucherEdit.getText().toString().trim();
        if (TextUtils.isEmpty(voucherCode)) {
            Toast.makeText(voucherActivity.getApplicationContext(), R.string.voucher_error_code, Toast.LENGTH_SHORT).show();
        } else {
            new VoucherRedeemTask(voucherActivity, voucherCode).execute(new Void[0]);
        }
    }
}
