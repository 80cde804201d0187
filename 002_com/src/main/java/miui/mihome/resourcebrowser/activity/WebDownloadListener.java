package miui.mihome.resourcebrowser.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.DownloadListener;

/** A download that a page of ResourceWebActivity starts goes to the app that views its URL. */
class WebDownloadListener implements DownloadListener {
    final ResourceWebActivity activity;

    WebDownloadListener(ResourceWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ResourceWebActivity", "no app downloads " + url, e);
        }
    }
}
