/*
 * Validates the prepaid recharge form on PrepaidActivity and starts a RechargeTask when every
 * check passes. Each click is tracked first. The checks then run in order: operator chosen,
 * positive denomination, card number, password, known operator, and an accepted length pair. The
 * first failure shows a short toast and ends the click.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.common.collect.Maps;
import com.miui.selterix.R;

import java.util.Map;

class RechargeClickListener3 implements View.OnClickListener {
    final PrepaidActivity prepaidActivity;

    RechargeClickListener3(PrepaidActivity prepaidActivity) {
        this.prepaidActivity = prepaidActivity;
    }

    @Override
    public void onClick(View view) {
        Map<String, String> event = Maps.newHashMap();
        event.put("type", "click");
        event.put("name", "recharge");
        event.put("parent", this.prepaidActivity.getName());
        this.prepaidActivity.paymentSession.trackEvent(event);
        if (TextUtils.isEmpty(this.prepaidActivity.operatorName)) {
            Toast.makeText(this.prepaidActivity, R.string.prepaid_error_carrier, Toast.LENGTH_SHORT).show();
            return;
        }
        // Null and values of zero or less are both rejected.
        Long selectedValue = this.prepaidActivity.denominationSpinner.getSelectedValue();
        if (selectedValue == null || selectedValue.longValue() <= 0) {
            Toast.makeText(this.prepaidActivity, R.string.prepaid_error_denomination, Toast.LENGTH_SHORT).show();
            return;
        }
        // The spinner value is scaled by 100, so a choice of 50 becomes a fee of 5000.
        long chargeFee = selectedValue.longValue() * 100;
        // Both fields are trimmed, so leading or trailing spaces neither count toward the lengths
        // nor reach the task.
        String cardNumber = this.prepaidActivity.accountEdit.getText().toString().trim();
        String password = this.prepaidActivity.inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(cardNumber)) {
            Toast.makeText(this.prepaidActivity, R.string.prepaid_error_card_number, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this.prepaidActivity, R.string.prepaid_error_password, Toast.LENGTH_SHORT).show();
        } else {
            // operatorName is set by CarrierTabListener; a value outside its three codes falls
            // into the final branch and is treated as no operator.
            int[][] lengthPairs;
            if (TextUtils.equals(this.prepaidActivity.operatorName, "CMCC")) {
                lengthPairs = PrepaidActivity.cmccLengths;
            } else if (TextUtils.equals(this.prepaidActivity.operatorName, "UNICOM")) {
                lengthPairs = PrepaidActivity.unicomLengths;
            } else if (TextUtils.equals(this.prepaidActivity.operatorName, "TELCOM")) {
                lengthPairs = PrepaidActivity.telcomLengths;
            } else {
                Toast.makeText(this.prepaidActivity, R.string.prepaid_error_carrier, Toast.LENGTH_SHORT).show();
                return;
            }
            // Card number and password lengths must match one of the carrier's accepted pairs.
            boolean matched = false;
            // A pair {a, b} accepts a card number of exactly a characters together with a password
            // of exactly b; any one match is enough.
            for (int[] pair : lengthPairs) {
                if (cardNumber.length() == pair[0] && password.length() == pair[1]) {
                    matched = true;
                }
            }
            if (!matched) {
                Toast.makeText(this.prepaidActivity, R.string.prepaid_error_card_length, Toast.LENGTH_SHORT).show();
            } else {
                new RechargeTask(this.prepaidActivity, this.prepaidActivity.operatorName, chargeFee, cardNumber, password).execute(new Void[0]);
            }
        }
    }
}
