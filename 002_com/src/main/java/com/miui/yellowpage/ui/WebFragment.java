package com.miui.yellowpage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page of the yellow page screens in a WebView: links that stand for an app (tel:, sms:,
 * intent:) open that app through CallUrlWebClient, and the loading progress goes to the listener
 * that the activity set. Subclasses add to the settings and the chrome client.
 */
public class WebFragment extends BaseFragment {
    protected WebView mWebView;
    protected LoadingProgressListener mOnCustomActionSetListener;
    private String mPendingUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mWebView = new WebView(this.mActivity);
        onInitWebViewSettings();
        this.mWebView.setWebViewClient(onCreateWebViewClient());
        this.mWebView.setWebChromeClient(onCreateWebChromeClient());
        if (this.mPendingUrl != null) {
            this.mWebView.loadUrl(this.mPendingUrl);
            this.mPendingUrl = null;
        }
        return this.mWebView;
    }

    protected void onInitWebViewSettings() {
        this.mWebView.getSettings().setJavaScriptEnabled(true);
    }

    protected WebViewClient onCreateWebViewClient() {
        return new CallUrlWebClient(this);
    }

    protected WebChromeClient onCreateWebChromeClient() {
        return new CustomWebChromeClient(this);
    }

    /**
     * Called on every received title to give the page the open JS API; the internal pages need
     * none, so a fragment that offers it overrides this.
     */
    void injectOpenJS() {
    }

    /** Loads the page now, or as soon as the web view exists. */
    public void loadUrl(String url) {
        if (this.mWebView != null) {
            this.mWebView.loadUrl(url);
        } else {
            this.mPendingUrl = url;
        }
    }

    public void reload() {
        if (this.mWebView != null) {
            this.mWebView.reload();
        }
    }

    public void setOnCustomActionSetListener(LoadingProgressListener listener) {
        this.mOnCustomActionSetListener = listener;
    }

    /** Goes back in the page's history; false when there is nothing to go back to. */
    public boolean onBackPressed() {
        if (this.mWebView != null && this.mWebView.canGoBack()) {
            this.mWebView.goBack();
            return true;
        }
        return false;
    }
}
