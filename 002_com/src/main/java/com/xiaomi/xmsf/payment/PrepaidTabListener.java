/*
 * Switches the prepaid card screen between carriers when an action bar tab is chosen. Each tab's
 * tag holds a carrier string resource id, which selects the operator code, the denomination list
 * for that carrier and the bottom hint. Unselecting or reselecting a tab does nothing.
 */
package com.xiaomi.xmsf.payment;

import android.app.ActionBar;
import android.app.FragmentTransaction;

class PrepaidTabListener implements ActionBar.TabListener {
    final PrepaidActivity activity;

    PrepaidTabListener(PrepaidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)  {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)  {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)  {
        // Tabs must carry an Integer tag: a null tag throws on unboxing, and an unrecognised id
        // leaves the screen unchanged.
        int tag = (Integer) tab.getTag();
        if (tag == R.string.mcm_carrier_CMCC) {
            activity.operatorName = "CMCC";
            activity.denominationSpinner.setDenominations(PrepaidActivity.denominationsA);
            activity.hintText.setText(R.string.mcm_hint_prepaid_buttom);
        } else if (tag == R.string.mcm_carrier_UNICOM) {
            activity.operatorName = "UNICOM";
            activity.denominationSpinner.setDenominations(PrepaidActivity.denominationsB);
            activity.hintText.setText(R.string.mcm_hint_prepaid_buttom);
        } else if (tag == R.string.mcm_carrier_TELCOM) {
            activity.operatorName = "TELCOM";
            activity.denominationSpinner.setDenominations(PrepaidActivity.denominationsC);
            activity.hintText.setText(R.string.mcm_hint_prepaid_buttom);
        }
    }
}
