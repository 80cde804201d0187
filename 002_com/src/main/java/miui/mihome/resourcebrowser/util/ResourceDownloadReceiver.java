/*
 * Turns download results into calls on ResourceDownloadHandler: for a finished or failed download
 * it looks up the online id for the file path using the handler's context, then passes both path
 * and id to the matching notify method.
 */
package miui.mihome.resourcebrowser.util;

import com.miui.home.prefs.DownloadHelper;
import com.miui.home.resourcebrowser.util.DownloadUtils;

class ResourceDownloadReceiver extends DownloadUtils.DownloadReceiver {
    final ResourceDownloadHandler owner;

    ResourceDownloadReceiver(ResourceDownloadHandler owner, DownloadHelper downloadHelper) {
        super(downloadHelper);
        this.owner = owner;
    }

    @Override // com.miui.home.resourcebrowser.util.DownloadUtils.DownloadReceiver
    public void handleDownloadFailed(String path) {
        String onlineId = DownloadUtils.getOnlineId(this.owner.mContext, path);
        this.owner.notifyDownloadFailed(path, onlineId);
    }

    @Override // com.miui.home.resourcebrowser.util.DownloadUtils.DownloadReceiver
    public void handleDownloadSuccessed(String path) {
        String onlineId = DownloadUtils.getOnlineId(this.owner.mContext, path);
        this.owner.notifyDownloadSuccessful(path, onlineId);
    }
}
