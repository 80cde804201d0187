/*
 * Waits for the result of one ad APK download started by AdNotificationReceiver and reports back
 * to it. When the download for the matching path succeeds, it clears the receiver's downloading
 * flag, unregisters itself and opens the installer. When it fails, it does the same cleanup but
 * shows an offline hint instead of installing.
 */
package selterix.advertisement;

import com.miui.selterix.R;

import android.content.Context;

import com.miui.home.prefs.DownloadHelper;
import com.miui.home.resourcebrowser.util.DownloadUtils.DownloadReceiver;
import com.xiaomi.common.library.utils.ToastUtil;

class AdDownloadReceiver extends DownloadReceiver {
    final Context context;
    final String localFilePath;
    final AdNotificationReceiver receiver;

    AdDownloadReceiver(AdNotificationReceiver receiver, DownloadHelper downloadManager,
            String localFilePath, Context context) {
        super(downloadManager);
        this.receiver = receiver;
        this.localFilePath = localFilePath;
        this.context = context;
    }

    public void handleDownloadSuccessed(String originalFilePath) {
        if (this.localFilePath.equals(originalFilePath)) {
            this.receiver.isDownloading = false;
            this.receiver.unregisterDownloadReceiver(this.context);
            this.receiver.installApk(this.context, this.localFilePath);
        }
    }

    public void handleDownloadFailed(String originalFilePath) {
        // The isDownloading check lets failure handling run once: after the first failure clears
        // the flag, later failure callbacks for the same path do nothing.
        if (this.localFilePath.equals(originalFilePath) && this.receiver.isDownloading) {
            this.receiver.isDownloading = false;
            this.receiver.unregisterDownloadReceiver(this.context);
            ToastUtil.makeToast(this.context, R.string.ad_offline_hint, 0).show();
        }
    }

    /**
     * A failure reported by id is matched against the receiver's current mDownloadID. It then goes
     * through the path-based overload, which checks isDownloading again.
     */
    public void handleDownloadFailed(long id) {
        if (this.receiver.mDownloadID == id && this.receiver.isDownloading) {
            handleDownloadFailed(this.localFilePath);
        }
    }
}
