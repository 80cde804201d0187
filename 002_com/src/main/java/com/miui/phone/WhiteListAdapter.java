/*
 * SimpleAdapter for the auto-record white list that reports stable item ids.
 */
package com.miui.phone;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;

class WhiteListAdapter extends SimpleAdapter {
   final AutoRecordWhiteListSetting owner;

   WhiteListAdapter(AutoRecordWhiteListSetting owner, Context context, List data, int resource, String[] from, int[] to) {
      super(context, data, resource, from, to);
      this.owner = owner;
   }

   /**
    * Tells the list view that an item's id stays tied to the same data across changes.
    */
   public boolean hasStableIds() {
      return true;
   }
}
