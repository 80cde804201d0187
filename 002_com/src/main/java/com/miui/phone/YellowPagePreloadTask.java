/*
 * Looks up yellow-page info for a number and, when some is found, loads its thumbnail; neither
 * result is stored by this task.
 */
package com.miui.phone;

import android.content.Context;

import normerio.miui.provider.yellowpage.YellowPageImgLoader;
import normerio.miui.provider.yellowpage.YellowPageUtils;

class YellowPagePreloadTask implements Runnable {
   final Context context;
   final String number;
   final OutgoingCallReceiver owner;

   YellowPagePreloadTask(OutgoingCallReceiver owner, Context context, String number) {
      this.owner = owner;
      this.context = context;
      this.number = number;
   }

   public void run() {
      // The lookup passes true for its last argument, while the thumbnail load follows the
      // yellow-page enable setting.
      if(YellowPageUtils.getPhoneInfo(this.context, this.number, true) != null) {
         YellowPageImgLoader.loadThumbnail(this.context, this.number, YellowPageUtils.isYellowPageEnable(this.context));
      }

   }
}
