package normerio.com.miui.internal.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The license page's web client: the progress dialog goes when the page is loaded, and a page
 * that fails shows the activity's load error. A link opens in the browser, or in place while the
 * device is not set up yet (stayInPage).
 */
class LicenseWebViewClient extends WebViewClient {
    final MiuiLicenseActivity this$0;
    private final boolean mStayInPage;

    LicenseWebViewClient(MiuiLicenseActivity activity, boolean stayInPage) {
        this$0 = activity;
        mStayInPage = stayInPage;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this$0.dismissProgressDialog();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this$0.showLoadError(failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mStayInPage) {
            return false;
        }
        try {
            this$0.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
