/*
 * Deletes the confirmed keyword rows by queueing one delete operation per id, each on the keyword
 * URI with that id appended, into the activity's batchOperator, and then closes the edit action
 * mode.
 */
package com.miui.antispam.firewall;

import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.ActionMode;

import java.util.HashSet;
import java.util.Iterator;

import miui.provider.FirewallKeywords;

class DeleteKeywordsConfirmListener implements DialogInterface.OnClickListener {
   final KeywordEditModeCallback callback;
   final HashSet ids;
   final ActionMode mode;

   DeleteKeywordsConfirmListener(KeywordEditModeCallback keywordeditmodecallback, HashSet hashset, ActionMode actionmode) {
      this.callback = keywordeditmodecallback;
      this.ids = hashset;
      this.mode = actionmode;
   }

   public void onClick(DialogInterface dialoginterface, int i) {
      Iterator iterator = this.ids.iterator();

      while(iterator.hasNext()) {
         long id = ((Long)iterator.next()).longValue();
         ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(Uri.withAppendedPath(FirewallKeywords.CONTENT_URI, String.valueOf(id)));
         this.callback.activity.batchOperator.add(builder.build());
         // Flushes once more than 100 operations are queued, so a large selection is sent in
         // several batches instead of one.
         if (this.callback.activity.batchOperator.size() > 100) {
            this.callback.activity.batchOperator.flush();
         }
      }

      // Sends whatever is left. With an empty id set nothing is queued and no flush happens, but
      // the mode is still finished.
      if (this.callback.activity.batchOperator.size() > 0) {
         this.callback.activity.batchOperator.flush();
      }

      this.mode.finish();
   }
}
