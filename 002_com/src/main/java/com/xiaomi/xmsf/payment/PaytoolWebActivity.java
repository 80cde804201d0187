/*
 * Loads a payment tool's web page in a WebView with JavaScript enabled, titled from the intent and
 * handled by PaytoolWebViewClient, which receives this activity. The recharge id, the denomination
 * and loadFinished are kept in package-visible fields.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

public class PaytoolWebActivity extends BasePaymentActivity {
    private String pageTitle;

    private String mUrl;

    private WebView webView;

    String rechargeId;

    boolean loadFinished;

    long denomination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_paytool_web);

        pageTitle = getIntent().getStringExtra("payment_title");
        mUrl = getIntent().getStringExtra("payment_url");
        rechargeId = getIntent().getStringExtra("payment_recharge_id");
        // A missing denomination reads as 0, and an empty or missing URL leaves the WebView blank.
        denomination = getIntent().getLongExtra("payment_denomination", 0);
        setTitle(pageTitle);

        loadFinished = false;

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PaytoolWebViewClient(this));
        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl);
        }
    }

    @Override
    public void onDestroy() {
        setProgressBarVisibility(false);
        // The sync manager instance is created before CookieManager is used. removeAllCookie
        // clears every WebView cookie in the app, not only the cookies of this page.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        super.onDestroy();
    }

    @Override
    protected String getStep() {
        return "recharge.3";
    }

    @Override
    protected String getName() {
        return "paytoolweb";
    }

    @Override
    protected String getProgressTitle() {
        return pageTitle;
    }

    @Override
    public void onBackPressed() {
        // onReady runs before the inherited back handling.
        onReady();
        super.onBackPressed();
    }
}
