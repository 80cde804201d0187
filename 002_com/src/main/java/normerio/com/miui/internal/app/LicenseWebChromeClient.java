package normerio.com.miui.internal.app;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Takes the license page's progress dialog away once the page has fully loaded.
 */
class LicenseWebChromeClient extends WebChromeClient {
    final MiuiLicenseActivity this$0;

    LicenseWebChromeClient(MiuiLicenseActivity activity) {
        this$0 = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 100) {
            this$0.dismissProgressDialog();
        }
    }
}
