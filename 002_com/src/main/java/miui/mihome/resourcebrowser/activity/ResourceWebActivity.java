/*
 * Shows a web page in a WebView set up from intent extras: the title from REQUEST_RELATED_TITLE,
 * the address from REQUEST_URL, and flags from REQUEST_FLAGS. The address is rebuilt through
 * RequestUrl before loading, adding request flag 1 when flag value 2 is set. Page navigation and
 * downloads go to a ResourceWebViewClient and a WebDownloadListener, made by overridable factory
 * methods. handleDetailUrl opens matching detail links through an ACTION_VIEW intent. The WebView
 * is resumed, paused and destroyed along with the activity.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import miui.mihome.resourcebrowser.controller.online.RequestUrl;
import miui.mihome.resourcebrowser.controller.online.ResourceUrls;

public class ResourceWebActivity extends ResourceBaseActivity implements ResourceUrls {
    protected WebView webView;

    @Override
    protected int getContentViewResId() {
        return 2130903750;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(getIntent().getStringExtra("REQUEST_RELATED_TITLE"));
        String currentRequestUrl = getIntent().getStringExtra("REQUEST_URL");
        // A missing extra gives 0, so no request flag is added.
        long flags = getIntent().getLongExtra("REQUEST_FLAGS", 0L);
        webView = (WebView) findViewById(R.id.webview0);
        WebSettings webSettings = webView.getSettings();
        // Wide viewport with overview mode makes pages laid out for a wider width zoom out to fit
        // the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(getWebViewClient());
        webView.setDownloadListener(createDownloadListener());
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Tests bit value 2: flags 3 gives 3 & 2 = 2, so the flag is added; flags 1 gives 0, so it
        // is not.
        webView.loadUrl(buildRequestUrl(currentRequestUrl, (flags & 2L) != 0L));
    }

    protected DownloadListener createDownloadListener() {
        return new WebDownloadListener(this);
    }

    protected WebViewClient getWebViewClient() {
        return new ResourceWebViewClient(this);
    }

    // Opens resource detail pages in the app instead of the web view.
    protected boolean handleDetailUrl(String url) {
        Uri uri = Uri.parse(url);
        // Accepts only the two hosts and a path starting with /detail/ plus a lowercase hex id in
        // 8-4-4-4-12 groups, with anything after it. Uppercase hex or another host returns false,
        // leaving the link to the caller.
        if (uri == null || uri.getHost() == null || (!uri.getHost().equals(ZHUTI_HOST) && !uri
                .getHost().equals("m.themes.example")) || uri.getPath() == null ||
                !uri.getPath().matches("/detail/[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}.*")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        return true;
    }

    /**
     * The usePost argument only adds request flag 1; the returned string is always getFinalGetUrl.
     */
    protected String buildRequestUrl(String url, boolean usePost) {
        RequestUrl r = new RequestUrl(url);
        if (usePost) {
            r.addRequestFlag(1);
        }
        return r.getFinalGetUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView.onResume restarts page processing that onPause suspended.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destroy the WebView must not be used, so this is the last call on it.
        webView.destroy();
    }
}
