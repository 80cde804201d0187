/*
 * Connects NotificationWebActivity's web view to the activity: link navigation is passed to
 * handleUrl, and the progress bar is hidden when a page finishes.
 */
package selterix.advertisement;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ResourceWebViewClient extends WebViewClient {
    final NotificationWebActivity activity;

    protected ResourceWebViewClient(NotificationWebActivity activity) {
        this.activity = activity;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When handleUrl returns true, the web view does not load the url itself.
        return this.activity.handleUrl(url);
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
