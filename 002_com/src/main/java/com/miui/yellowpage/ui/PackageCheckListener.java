/*
 * When a package's button becomes checked, stores that package as the owner's selection and saves
 * its id in preferences.
 */
package com.miui.yellowpage.ui;

import android.widget.CompoundButton;

import com.miui.yellowpage.base.model.PackageInfo2;
import com.miui.yellowpage.utils.SettingsHelper;

class PackageCheckListener implements CompoundButton.OnCheckedChangeListener {
   final PackageSelectFragment owner;

   PackageCheckListener(PackageSelectFragment packageSelectFragment) {
      this.owner = packageSelectFragment;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // Unchecking changes nothing, so the selection stays until another button is checked.
      if (isChecked) {
         // The button's tag must hold a PackageInfo2 for this cast to succeed.
         this.owner.selectedPackage = (PackageInfo2) buttonView.getTag();
         SettingsHelper.setStringPref(this.owner.mActivity, "pref_last_package_id", this.owner.selectedPackage.getPackageId());
      }

   }
}
