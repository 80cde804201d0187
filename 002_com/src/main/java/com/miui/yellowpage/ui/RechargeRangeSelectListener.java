/*
 * Radio group listener that treats the checked id as an index into the fragment's value list. It
 * saves the id, shows that entry's range, and requests recharge data again when the typed phone is
 * valid.
 */
package com.miui.yellowpage.ui;

import android.widget.RadioGroup;

import com.miui.selterix.R;
import com.miui.yellowpage.util.PhoneEntry;

class RechargeRangeSelectListener implements RadioGroup.OnCheckedChangeListener {
    RechargeRangeSelectListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    final RechargeFragment fragment;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids outside 0 to size minus one, such as -1 when the group is cleared, are ignored.
        if (checkedId >= 0 && checkedId < this.fragment.valueList.entries.size()) {
            this.fragment.saveLastChargeValueId(checkedId);
            PhoneEntry entry = this.fragment.valueList.entries.get(checkedId);
            this.fragment.chargeRangeView.setText(this.fragment.getResources().getString(R.string.recharge_charge_range, new Object[]{entry.getRangeStart(), entry.getRangeEnd()}));
            if (this.fragment.isValidPhone(this.fragment.phoneInput.getText().toString())) {
                this.fragment.mRequestLoader.execute(this.fragment.buildRechargeRequest(), new PayResult(this.fragment));
            }
        }
    }
}
