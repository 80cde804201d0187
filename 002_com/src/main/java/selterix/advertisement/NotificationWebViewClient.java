/*
 * Passes each URL the WebView is about to load to the activity's handleUrl; a true result stops
 * the WebView from loading it itself.
 */
package selterix.advertisement;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NotificationWebViewClient extends WebViewClient {
    final NotificationWebActivity activity;

    protected NotificationWebViewClient(NotificationWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return this.activity.handleUrl(url);
    }
}
