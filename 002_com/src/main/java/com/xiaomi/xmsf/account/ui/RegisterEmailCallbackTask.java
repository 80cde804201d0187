/*
 * Handles a registration email result bundle: the progress indicator is hidden first in every
 * case, and any result other than RESULT_OK stops there.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;

class RegisterEmailCallbackTask implements Runnable {
   final RegisterStep3Fragment step;
   final Bundle result;

   RegisterEmailCallbackTask(RegisterStep3Fragment step, Bundle result) {
      this.step = step;
      this.result = result;
   }

   public void run() {
      this.step.holder.activity.hideProgress();
      // -1 is Activity.RESULT_OK
      if(this.result.getInt("result") == -1) {
         String email = this.result.getString("data");
         Bundle args = new Bundle();
         args.putString("email", email);
         // The info fragment's arguments are replaced by a bundle holding only the email before
         // the fragment is passed on with false.
         this.step.info.setArguments(args);
         RegisterAccountActivity.access$5300(this.step.holder.activity, this.step.info, false);
      }

   }
}
