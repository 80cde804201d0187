/*
 * Submit handler for the recharge form. For a valid phone it stores the selected value, sends the
 * pay request, remembers the normalized number and disables the form. Otherwise it shows an error
 * toast and selects the input.
 */
package com.miui.yellowpage.ui;

import android.view.View;
import android.widget.Toast;

import com.miui.selterix.R;
import com.miui.yellowpage.utils.SettingsHelper;

class RechargeSubmitListener implements View.OnClickListener {
    RechargeSubmitListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    final RechargeFragment fragment;

    @Override
    public void onClick(View v) {
        String numberString = this.fragment.normalizeNumber(this.fragment.phoneInput.getText().toString());
        // Validity is checked on the raw text, while the normalized form is what gets saved.
        if (this.fragment.isValidPhone(this.fragment.phoneInput.getText().toString())) {
            this.fragment.selectedValue = this.fragment.getSelectedValue();
            this.fragment.mRequestLoader.execute(this.fragment.buildPayRequest(), new PayResult(this.fragment));
            SettingsHelper.setStringPref(this.fragment.mActivity, "pref_last_recharge_phone_number", numberString);
            this.fragment.setFormEnabled(false);
            return;
        }
        Toast.makeText(this.fragment.mActivity, R.string.recharge_phone_number_error, Toast.LENGTH_LONG).show();
        this.fragment.phoneInput.selectAll();
    }
}
