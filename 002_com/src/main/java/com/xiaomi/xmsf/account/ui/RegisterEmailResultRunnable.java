/*
 * Processes an email result: it hides the soft keyboard for the info fragment's window and the
 * progress indicator. Then, on RESULT_OK (-1), it reads the email from that fragment's arguments
 * and passes it with the returned "data" string to RegisterAccountActivity.verifyEmail, with an
 * EmailFragmentRunnable as the follow-up.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

class RegisterEmailResultRunnable implements Runnable {
   final VerifyEmailRunnable step;
   final Bundle result;

   RegisterEmailResultRunnable(VerifyEmailRunnable step, Bundle result) {
      this.step = step;
      this.result = result;
   }

   public void run() {
      ((InputMethodManager)this.step.holder.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.step.info.getView().getWindowToken(), 0);
      this.step.holder.activity.hideProgress();
      if(this.result.getInt("result") == -1) {
         Bundle arguments = this.step.info.getArguments();
         // Without arguments there is no email to pass on, so only a warning is logged.
         if(arguments != null) {
            String email = arguments.getString("email");
            String data = this.result.getString("data");
            RegisterAccountActivity activity = this.step.holder.activity;
            Runnable callback = new EmailFragmentRunnable(this, email);
            activity.verifyEmail(email, data, callback);
         } else {
            Log.w("RegisterAccountActivity", "no argument found");
         }
      }

   }
}
