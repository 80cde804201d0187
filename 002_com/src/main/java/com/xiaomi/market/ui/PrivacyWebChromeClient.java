/*
 * Watches page load progress and dismisses the privacy activity's progress dialog once progress
 * reaches 100; lower values do nothing.
 */
package com.xiaomi.market.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

    class PrivacyWebChromeClient extends WebChromeClient {
        final PrivacyActivity activity;

        PrivacyWebChromeClient(PrivacyActivity privacyActivity) {
            activity = privacyActivity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                activity.dismissProgressDialog();
            }
        }
    }
