/*
 * Extends AsyncTaskResult with the SNS web view activity and a public, mutable redirect URL
 * carried alongside the result code.
 */
package com.xiaomi.xmsf.account.ui;

import com.xiaomi.xmsf.account.data.AsyncTaskResult;

class SnsAuthResult extends AsyncTaskResult {
   final SnsWebViewActivity activity;
   public String redirectUrl;

   public SnsAuthResult(SnsWebViewActivity activity, int code, String redirectUrl) {
      super(code);
      this.activity = activity;
      this.redirectUrl = redirectUrl;
   }
}
