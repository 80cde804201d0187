/*
 * Routes link clicks in a page shown by a WebFragment. A URL that resolves to an intent is handled
 * natively, and phone links are confirmed in a dialog before dialing. Every finished page load is
 * reported for statistics.
 */
package com.miui.yellowpage.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miui.selterix.R;
import com.miui.yellowpage.base.net.StatisticReporter;
import com.miui.yellowpage.utils.IntentUtils;

import miui.telephony.PhoneNumberUtils2;

public class CallUrlWebClient extends WebViewClient {
   final WebFragment owner;

   public CallUrlWebClient(WebFragment webFragment) {
      this.owner = webFragment;
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // A null intent leaves the URL to the WebView, because the method then returns false.
      Intent intent = IntentUtils.resolveIntent(this.owner.mActivity, url);
      boolean handled = false;
      if (intent != null) {
         // Phone links ask for confirmation before dialing
         if (url.startsWith("tel")) {
            Uri number = Uri.parse(url);
            String numberStr = number.getSchemeSpecificPart();
            String formattedNum = PhoneNumberUtils2.formatNumber(numberStr);
            // If formatting yields an empty string, no dialog appears and nothing is dialed, yet
            // the URL still counts as handled.
            if (!TextUtils.isEmpty(formattedNum)) {
               AlertDialog.Builder dlg = new AlertDialog.Builder(this.owner.mActivity);
               dlg.setTitle(formattedNum);
               dlg.setPositiveButton(R.string.call, new CallClickListener(this, intent));
               dlg.setNegativeButton(17039360, null);
               dlg.create().show();
            }
         } else {
            this.owner.startActivity(intent);
         }

         handled = true;
      }

      return handled;
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // Each finished URL is reported with the owner's activity as context, after the superclass
      // callback has run.
      StatisticReporter.recordWebView(this.owner.mActivity, url);
   }
}
