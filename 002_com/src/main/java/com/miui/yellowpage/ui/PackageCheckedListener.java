/*
 * When a package toggle becomes checked, records its SuiteItem as the fragment's selected package
 * and saves that item's business phone under pref_last_package_id; unchecking changes nothing.
 */
package com.miui.yellowpage.ui;

import ixtavex.android.widget.CompoundButton;

import com.miui.yellowpage.base.model.SuiteItem;
import com.miui.yellowpage.utils.SettingsHelper;

class PackageCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ModelFragment owner;

    PackageCheckedListener(ModelFragment modelfragment)
    {
        owner = modelfragment;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if (flag)
        {
            // Every toggle's tag must hold a SuiteItem, or this cast fails.
            owner.selectedPackage = (SuiteItem)compoundbutton.getTag();
            SettingsHelper.setStringPref(owner.mContext, "pref_last_package_id", owner.selectedPackage.getBizPhone());
        }
    }
}
