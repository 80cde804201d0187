/*
 * Pool-thread lookup for an incoming number that is not a contact. It stores the yellow-page info
 * in the service's mPhone and, if info was found, loads the thumbnail and posts a
 * RingingCardShower to the UI thread.
 */
package com.miui.phone;

import android.content.Context;
import android.graphics.Bitmap;

import com.xiaomi.common.library.thread.ThreadPool;

import normerio.miui.provider.yellowpage.YellowPageImgLoader;
import normerio.miui.provider.yellowpage.YellowPageUtils;

class YellowPageLookupTask implements Runnable {
   final Context context;
   final String phoneNumber;
   final PhoneStateReceiver receiver;

   YellowPageLookupTask(PhoneStateReceiver receiver, String phoneNumber, Context context) {
      this.receiver = receiver;
      this.phoneNumber = phoneNumber;
      this.context = context;
   }

   public void run() {
      if(!this.receiver.service.isContact(this.phoneNumber)) {
         // mPhone is written even when the lookup returns null, which clears info left from an
         // earlier call.
         this.receiver.service.mPhone = YellowPageUtils.getPhoneInfo(this.context, this.phoneNumber, YellowPageUtils.isYellowPageEnable(this.context));
         if(this.receiver.service.mPhone != null) {
            Bitmap bitmap = YellowPageImgLoader.loadThumbnail(this.context, this.phoneNumber, YellowPageUtils.isYellowPageEnable(this.context));
            ThreadPool.runOnUi(new RingingCardShower(this, bitmap));
         }
      }

   }
}
