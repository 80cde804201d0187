/*
 * Shows a notice page in a WebView and hands detail links to another app. The URL comes from the
 * launching intent's extra, or else from AdUtils.getNoticeUrl; if neither gives one, the activity
 * finishes. NotificationWebViewClient routes each link through handleUrl, and the key handler
 * steps back through the WebView's history before leaving the screen.
 */
package selterix.advertisement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ixtavex.android.app.MiNGActivity;

public class NotificationWebActivity extends MiNGActivity {
    private WebView webView;
    /** The page's progress bar, which ResourceWebViewClient hides when a page has loaded; this page shows none. */
    View progressBar;
    String hostName = "theme.example";
    String mobileHostName = "m.theme.example";
    /**
     * Lowercase hex digits in groups of 8-4-4-4-12; detailPathPattern is "/detail/", then such an
     * id, then any tail.
     */
    String uuidPattern = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";
    String detailPathPattern = "/detail/" + uuidPattern + ".*";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("ADERTISEMENT_URL");
        if (url == null) {
            // Opened from its desktop icon: the last notice fetched.
            url = AdUtils.getNoticeUrl(this);
        }
        if (url != null) {
            webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
            webView.setWebViewClient(getWebViewClient());
            setContentView(webView);
            return;
        }
        finish();
    }

    protected WebViewClient getWebViewClient() {
        return new NotificationWebViewClient(this);
    }

    /**
     * Returns true only when the host equals hostName or mobileHostName and the path matches
     * detailPathPattern; the link is then opened through the named package and the WebView skips
     * it. For example, a path of "/detail/<id>/x" is handed off, while "/list" loads in place.
     */
    protected boolean handleUrl(String url) {
        boolean handled = false;
        Uri uri = Uri.parse(url);
        if (uri != null && (this.hostName.equals(uri.getHost()) || this.mobileHostName.equals(uri.getHost()))) {
            if (uri.getPath() != null && uri.getPath().matches(this.detailPathPattern)) {
                uri.getScheme();
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.setPackage("com.miui.selterix");
                startActivity(intent);
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key with code 4 is consumed only while the WebView has history to go back to; every
        // other case gets the default handling.
        if (keyCode != 4 || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
