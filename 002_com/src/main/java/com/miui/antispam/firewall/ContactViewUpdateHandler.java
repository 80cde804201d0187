/*
 * Handler, bound to the looper of the thread that creates it, that writes a finished lookup's name
 * and tag into a row's title and subtitle views. It then returns the holder to NumberNameCache's
 * request pool and lets the cache continue with queued requests.
 */
package com.miui.antispam.firewall;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class ContactViewUpdateHandler extends Handler {
   final NumberNameCache manager;

   ContactViewUpdateHandler(NumberNameCache numbernamecache) {
      super();
      this.manager = numbernamecache;
   }

   public void handleMessage(Message message) {
      Object object = this.manager.pendingRequests;
      // The view update and the release into requestPool both happen under the pendingRequests
      // lock, and processPending is called only after the lock is released. Text is set only when
      // both the view and the text are present.
      synchronized(object) {
         CallItemHolder callitemholder = (CallItemHolder)message.obj;
         if (callitemholder.titleView != null && !TextUtils.isEmpty(callitemholder.name)) {
            callitemholder.titleView.setText(callitemholder.name);
         }

         if (callitemholder.subtitleView != null && !TextUtils.isEmpty(callitemholder.tag)) {
            callitemholder.subtitleView.setText(callitemholder.tag);
         }

         this.manager.requestPool.release(callitemholder);
      }

      this.manager.processPending();
   }
}
