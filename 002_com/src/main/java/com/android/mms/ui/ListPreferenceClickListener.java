/*
 * Offers the entry value at the picked index n to the change listener and stores index n only if
 * the listener accepts it; the dialog is dismissed either way.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

class ListPreferenceClickListener implements DialogInterface.OnClickListener {
   final ValueListPreference preference;

   ListPreferenceClickListener(final ValueListPreference preference) {
      this.preference = preference;
   }

   @Override
   public void onClick(final DialogInterface dialogInterface, final int n) {
      if (this.preference.callChangeListener(this.preference.getEntryValues()[n])) {
         this.preference.setValueIndex(n);
      }
      dialogInterface.dismiss();
   }
}
