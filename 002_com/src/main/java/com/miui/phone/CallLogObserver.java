/*
 * Forwards every call-log change to CallInfoCache, which starts a background update task.
 */
package com.miui.phone;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public class CallLogObserver extends ContentObserver {
   final CallInfoCache owner;

   public CallLogObserver(CallInfoCache owner, Context context, Handler handler) {
      super(handler);
      this.owner = owner;
   }

   /**
    * Also asks to receive changes made through this observer itself.
    */
   public boolean deliverSelfNotifications() {
      return true;
   }

   public void onChange(boolean selfChange) {
      this.owner.updateCallLog();
   }
}
