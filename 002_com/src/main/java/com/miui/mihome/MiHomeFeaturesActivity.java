/*
 * Shows a bundled HTML page from the app assets in a WebView with JavaScript enabled, and lets
 * Back step through the page's history before it leaves the activity.
 */
package com.miui.mihome;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import ixtavex.android.app.MiNGActivity;

public class MiHomeFeaturesActivity extends MiNGActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_feature);
        initViews();
    }

    private void initViews() {
        webView = (WebView) this.findViewById(R.id.feature_webview);
        webView.loadUrl("file:///android_asset/about/feature.html");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new FeaturesWebViewClient(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise default handling finishes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
