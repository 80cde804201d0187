/*
 * Shows the privacy policy in a WebView, loading the online page when an active network exists and
 * the bundled asset page otherwise. onCreate builds both addresses from the language code, wires
 * up the WebView clients, loads the page and shows a spinner dialog. Back steps through the page
 * history before leaving. The dialog listener callbacks finish the activity, and onDestroy
 * dismisses the dialog if it is still showing.
 */
package com.xiaomi.market.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miui.selterix.R;
import com.xiaomi.market.widget.BaseActionBarActivity;

public class PrivacyActivity extends BaseActionBarActivity implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    private static String LANGUAGE = "zh_CN";
    private static String LOCAL_PRIVACY_FORMAT = "file:///android_asset/license/%s/privacy.html";
    /** The documents' host; a setting (selterix.docs.server) points it at this machine. */
    private static String PRIVACY_URL_FORMAT = System.getProperty("selterix.docs.server", "http://www.privacy.example")
            + "/res/doc/privacy.html?lang=%s";

    String mCachePath;
    WebView mWebView;
    private String mTitle;
    private String mUrl;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getString(R.string.market_privacy_policy_title);
        mCachePath = String.format(LOCAL_PRIVACY_FORMAT, LANGUAGE);
        mUrl = String.format(PRIVACY_URL_FORMAT, LANGUAGE);
        mWebView = new WebView(this);
        setContentView(mWebView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new PrivacyWebViewClient(this));
        mWebView.setWebChromeClient(new PrivacyWebChromeClient(this));
        if (isNetworkAvailable()) {
            mWebView.loadUrl(mUrl);
        } else {
            mWebView.loadUrl(mCachePath);
        }
        if (mActionBar != null) {
            mActionBar.setTitle(mTitle);
        }
        // An indeterminate spinner with the title as its message, created as non-cancelable and
        // then made cancelable with the back key.
        progressDialog = ProgressDialog.show(this, "", mTitle, true, false);
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // Only checks that an active network exists, not that it is connected; a missing
        // connectivity service also counts as offline.
        return connectivity != null && connectivity.getActiveNetworkInfo() != null;
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before teardown so a dialog that is still showing does not
        // outlive its window.
        dismissProgressDialog();
        super.onDestroy();
    }

    final void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }
}
