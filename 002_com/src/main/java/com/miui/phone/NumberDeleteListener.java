/*
 * Deletes the selected white-list numbers when the confirm dialog is accepted, then saves,
 * refreshes the list and ends action mode.
 */
package com.miui.phone;

import android.content.DialogInterface;
import android.view.ActionMode;

import java.util.Iterator;

class NumberDeleteListener implements android.content.DialogInterface.OnClickListener {
   final ActionMode mode;
   final WhiteListActionModeCallback owner;

   NumberDeleteListener(WhiteListActionModeCallback owner, ActionMode mode) {
      this.owner = owner;
      this.mode = mode;
   }

   public void onClick(DialogInterface dialog, int which) {
      Iterator iterator = owner.activity.mNumbers.entrySet().iterator();
      long position = -1L;

      // Positions count every entry in the map's iteration order, removed ones included. Each pass
      // removes the next entry whose zero-based position is selected, so with selections 1 and 3,
      // the second and fourth entries go.
      for(int count = 0; count < owner.activity.selectedIds.size(); ++count) {
         while(iterator.hasNext()) {
            iterator.next();
            ++position;
            if(owner.activity.selectedIds.contains(position)) {
               iterator.remove();
               break;
            }
         }
      }

      owner.activity.saveNumbers();
      owner.activity.updateAdapterData();
      this.mode.finish();
      owner.activity.selectedIds.clear();
   }
}
