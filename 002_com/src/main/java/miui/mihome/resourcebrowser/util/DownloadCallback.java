/*
 * Receives the start and end of a download as its URL and local path.
 */
package miui.mihome.resourcebrowser.util;

public interface DownloadCallback {
	public void onDownloadStarted(String url, String localPath);
	public void onDownloadFinished(String url, String localPath);
}
