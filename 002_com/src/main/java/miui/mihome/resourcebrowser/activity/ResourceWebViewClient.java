/*
 * WebView client that hands each URL the page tries to load to the activity's handleDetailUrl;
 * true stops the WebView loading it, and false lets it load.
 */
package miui.mihome.resourcebrowser.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ResourceWebViewClient extends WebViewClient {
    final ResourceWebActivity activity;

    protected ResourceWebViewClient(ResourceWebActivity activity) {
        this.activity = activity;
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return this.activity.handleDetailUrl(url);
    }
}
