/*
 * Forwards download start and finish events to the ResourceDownloader that owns it. For each
 * event, the download id is turned into a local file path through DownloadUtils using the owner's
 * context. The id and path are then passed to notifyDownloadStarted or notifyDownloadFinished; the
 * two handlers differ only in which notify method they call.
 */
package miui.mihome.resourcebrowser.util;

import com.miui.home.prefs.DownloadHelper;
import com.miui.home.resourcebrowser.util.DownloadUtils;
import com.miui.home.resourcebrowser.util.DownloadUtils.DownloadReceiver;

class DownloadEventHandler extends DownloadReceiver {
    final ResourceDownloader owner;

    DownloadEventHandler(ResourceDownloader resourceDownloader, DownloadHelper manager) {
        super(manager);
        this.owner = resourceDownloader;
    }

    @Override // com.miui.home.resourcebrowser.util.DownloadUtils.DownloadReceiver
    public void onDownloadFinished(String downloadId) {
        String filepath = DownloadUtils.getDownloadFilePath(this.owner.mContext, downloadId);
        this.owner.notifyDownloadFinished(downloadId, filepath);
    }

    @Override // com.miui.home.resourcebrowser.util.DownloadUtils.DownloadReceiver
    public void onDownloadStarted(String downloadId) {
        String filepath = DownloadUtils.getDownloadFilePath(this.owner.mContext, downloadId);
        this.owner.notifyDownloadStarted(downloadId, filepath);
    }
}
