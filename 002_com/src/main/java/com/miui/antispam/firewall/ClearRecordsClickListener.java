/*
 * Dialog button handler that, when clicked, runs a new DeleteRecordTask for the CallLogFragment
 * through an AsyncTask-style execute with no arguments.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class ClearRecordsClickListener implements DialogInterface.OnClickListener {
   final CallLogFragment fragment;

   ClearRecordsClickListener(CallLogFragment calllogfragment) {
      this.fragment = calllogfragment;
   }

   public void onClick(DialogInterface dialoginterface, int i) {
      (new DeleteRecordTask(this)).execute(new Void[0]);
   }
}
