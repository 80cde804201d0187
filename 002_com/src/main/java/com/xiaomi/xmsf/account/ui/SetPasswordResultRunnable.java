/*
 * Handles a set-password result: progress is always hidden, and only when the "result" int is -1
 * (RESULT_OK) is registration completed.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;

class SetPasswordResultRunnable implements Runnable {
   final VerifyEmailRunnable step;
   final Bundle result;
   final String password;

   SetPasswordResultRunnable(VerifyEmailRunnable step, Bundle result, String password) {
      this.step = step;
      this.result = result;
      this.password = password;
   }

   public void run() {
      this.step.holder.activity.hideProgress();
      if(this.result.getInt("result") == -1) {
         // completeRegistration receives the password captured at construction, not anything taken
         // from the result bundle.
         Bundle data = new Bundle();
         data.putString("password", this.password);
         this.step.holder.activity.completeRegistration(data);
      }

   }
}
