/*
 * Reacts to preview downloads for the detail screen, reloading a preview only when its path is
 * among the previews and near the current one.
 */
package miui.mihome.resourcebrowser.activity;

import android.widget.Toast;

import com.miui.selterix.R;

import miui.mihome.resourcebrowser.util.LoadCallback;

class PreviewDownloadListener implements LoadCallback {

    final ResourceDetailActivity activity;

    PreviewDownloadListener(ResourceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(boolean success, String onlilnePath, String localPath) {
        int position = activity.indexOfPath(localPath);
        // Results for unknown paths or far-away previews are dropped.
        if (position < 0 || !activity.isNearCurrent(position)) {
            return;
        }
        if (success) {
            activity.loadPreview(position);
        } else {
            // A failed download only shows a short toast.
            Toast.makeText(activity, R.string.download_preview_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailed(boolean success, String remotePath, String localPath) {
        // Here the flag, when true, still reloads the preview; false does nothing.
        if (success) {
            int position = activity.indexOfPath(localPath);
            if (position < 0 || !activity.isNearCurrent(position)) {
                return;
            }
            activity.loadPreview(position);
        }

    }

}
