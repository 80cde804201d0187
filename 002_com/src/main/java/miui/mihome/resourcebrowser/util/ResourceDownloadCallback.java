package miui.mihome.resourcebrowser.util;

/** Told by a ResourceDownloadHandler how each queued download ended. */
public interface ResourceDownloadCallback {
    void onDownloadSuccessful(String downloadPath, String onlineId);

    void onDownloadFailed(String downloadPath, String onlineId);
}
