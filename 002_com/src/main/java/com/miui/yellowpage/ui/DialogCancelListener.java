package com.miui.yellowpage.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Follows the recharge screen's number: a valid number is looked up among the contacts (the name
 * shows beside it) and asks the checked option's price again; any other text hides the name.
 */
class DialogCancelListener implements TextWatcher {
    final RechargeFragment fragment;

    DialogCancelListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String number = s.toString();
        this.fragment.savedValue = number;
        this.fragment.contactNameView.setVisibility(View.GONE);
        if (this.fragment.isValidPhone(number)) {
            this.fragment.chargeLoader.execute(this.fragment.buildContactQuery(this.fragment.normalizeNumber(number)),
                    new PhoneQueryResult(this.fragment, number));
            // Only once an offer is checked: the form's views are made anew (back from the history)
            // before the offers' buttons, whose check asks the price itself.
            if (this.fragment.mRequestLoader != null && this.fragment.chargeGroup.getCheckedRadioButtonId() >= 0) {
                this.fragment.mRequestLoader.execute(this.fragment.buildRechargeRequest(), new PayResult(this.fragment));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
