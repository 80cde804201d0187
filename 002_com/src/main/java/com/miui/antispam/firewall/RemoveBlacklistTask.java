/*
 * Removes each number in the activity's numbers array from the blacklist and clears that number's
 * stored state on a background thread. The activity is finished once all numbers are done.
 */
package com.miui.antispam.firewall;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Iterator;

import miui.provider.CallFilter;

class RemoveBlacklistTask extends AsyncTask<Void, Integer, Void> {
   final RemoveBlacklist activity;

   RemoveBlacklistTask(RemoveBlacklist removeblacklist) {
      super();
      this.activity = removeblacklist;
   }

   protected Void doInBackground(Void[] avoid) {
      // The provider and helper calls use the application context. An empty array only logs
      // completion, and then the activity finishes.
      Iterator iterator = java.util.Arrays.asList(this.activity.numbers).iterator();

      while(iterator.hasNext()) {
         String number = (String)iterator.next();
         CallFilter.removeFromBlacklist(this.activity.getApplicationContext(), number);
         BlacklistHelper.clearNumberState(this.activity.getApplicationContext(), number);
      }

      Log.d("RemoveBlacklist", "Remove blacklist completed.");
      return null;
   }

   protected void onPostExecute(Void void1) {
      this.activity.finish();
   }
}
