/*
 * Handles the call-or-message dialog for the CallLogFragment's phoneNumber by comparing the
 * clicked item's label, ignoring case, with the call and message menu strings.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.content.res.Resources;

import ixtavex.android.app.BusyDialog;

import com.miui.selterix.R;

class DialogCallSmsClickListener implements DialogInterface.OnClickListener {
   final CallLogFragment fragment;
   final Resources resources;

   DialogCallSmsClickListener(CallLogFragment calllogfragment, Resources resources) {
      this.fragment = calllogfragment;
      this.resources = resources;
   }

   public void onClick(DialogInterface dialoginterface, int i) {
      // The dialog must be a BusyDialog so its list items can be read. Any other label falls
      // through with no action.
      if (((BusyDialog)dialoginterface).getListItems()[i].toString().equalsIgnoreCase(this.resources.getString(R.string.menu_bl_call))) {
         BlacklistHelper.callNumber(this.fragment.mActivity, this.fragment.phoneNumber);
      } else if (((BusyDialog)dialoginterface).getListItems()[i].toString().equalsIgnoreCase(this.resources.getString(R.string.menu_sms))) {
         BlacklistHelper.sendSms(this.fragment.mActivity, this.fragment.phoneNumber);
      }

   }
}
