/*
 * Reacts to operator tab selection on a PrepaidActivity. It writes the chosen operator code into
 * operatorName, swaps the denomination list shown by the spinner and resets the hint text. The
 * operator code written here is the value RechargeClickListener3 later checks to pick its card
 * length table.
 */
package com.xiaomi.xmsf.payment;

import android.app.ActionBar;
import android.app.FragmentTransaction;

import com.miui.selterix.R;

class CarrierTabListener implements ActionBar.TabListener {
    final PrepaidActivity prepaidActivity;

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    CarrierTabListener(PrepaidActivity prepaidActivity) {
        this.prepaidActivity = prepaidActivity;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Each tab's tag must be an Integer holding a string resource id. Any other tag type
        // throws ClassCastException, and a null tag throws NullPointerException on unboxing. A tag
        // matching none of the three ids leaves the operator, list and hint unchanged.
        int intValue = ((Integer) tab.getTag()).intValue();
        if (intValue == R.string.prepaid_china_mobile) {
            this.prepaidActivity.operatorName = "CMCC";
            this.prepaidActivity.denominationSpinner.setDenominations(PrepaidActivity.denominationsA);
            this.prepaidActivity.hintText.setText(R.string.prepaid_picker_hint_2_2_a);
        } else if (intValue == R.string.prepaid_china_unicom) {
            this.prepaidActivity.operatorName = "UNICOM";
            this.prepaidActivity.denominationSpinner.setDenominations(PrepaidActivity.denominationsB);
            this.prepaidActivity.hintText.setText(R.string.prepaid_picker_hint_2_2_a);
        } else if (intValue == R.string.prepaid_china_telcom) {
            this.prepaidActivity.operatorName = "TELCOM";
            this.prepaidActivity.denominationSpinner.setDenominations(PrepaidActivity.denominationsC);
            this.prepaidActivity.hintText.setText(R.string.prepaid_picker_hint_2_2_a);
        }
    }
}
