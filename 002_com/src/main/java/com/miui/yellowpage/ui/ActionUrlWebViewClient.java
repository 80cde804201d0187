/*
 * Intercepts link loads in a WebView hosted by a WebFragment and handles natively any URL that
 * IntentUtils can turn into an Intent. Phone links, whose URL starts with "tel", open a dialog
 * titled with the formatted number, and its positive button starts the intent. Other resolvable
 * links start their activity at once. When a page finishes loading, its URL is reported to
 * BusinessStatistic.
 */
package com.miui.yellowpage.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ixtavex.android.app.AlertDialog;

import normerio.miui.telephony.PhoneNumberUtils;

import com.miui.yellowpage.base.location.BusinessStatistic;
import com.miui.yellowpage.utils.IntentUtils;

public class ActionUrlWebViewClient extends WebViewClient {
    final WebFragment owner;

    public ActionUrlWebViewClient(WebFragment basewebfragment)
    {
        owner = basewebfragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        // A null intent means this client does not handle the URL, so returning false lets the
        // WebView load it itself.
        Intent intent = IntentUtils.resolveIntent(owner.mActivity, s);
        if (intent != null)
        {
            if (s.startsWith("tel"))
            {
                String s1 = PhoneNumberUtils.formatNumber(Uri.parse(s).getSchemeSpecificPart());
                // An empty formatted number shows no dialog, but true is still returned, so the
                // tap does nothing.
                if (!TextUtils.isEmpty(s1))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(owner.mActivity);
                    builder.setTitle(s1);
                    builder.setPositiveButton(2131495236, new IntentStartClickListener(this, intent));
                    builder.setNegativeButton(0x1040000, null);
                    builder.create().show();
                }
            } else
            {
                // If no activity can take the intent, the exception is caught and ignored, and the
                // WebView still does not load the URL because true is returned.
                try
                {
                    owner.startActivity(intent);
                }
                catch (ActivityNotFoundException activitynotfoundexception) { }
            }
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public void onPageFinished(WebView webview, String s)
    {
        super.onPageFinished(webview, s);
        BusinessStatistic.recordWebView(owner.mActivity, s);
    }
}
