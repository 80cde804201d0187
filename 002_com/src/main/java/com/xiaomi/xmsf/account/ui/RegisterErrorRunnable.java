/*
 * Reports a failed phone check on the registration activity: the progress indicator is hidden
 * first, then the stored error code is shown through showError.
 */
package com.xiaomi.xmsf.account.ui;

class RegisterErrorRunnable implements Runnable {
   final CheckPhoneRunnable step;
   final int errorCode;

   RegisterErrorRunnable(CheckPhoneRunnable step, int errorCode) {
      this.step = step;
      this.errorCode = errorCode;
   }

   public void run() {
      this.step.holder.activity.hideProgress();
      this.step.holder.activity.showError(this.errorCode);
   }
}
