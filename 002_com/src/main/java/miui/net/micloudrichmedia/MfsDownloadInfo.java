/*
 * Holds the mfs download fields that MicloudTransfer.downloadMfs copies from the server's record.
 */
package miui.net.micloudrichmedia;

class MfsDownloadInfo {
    public String ckey;
    public String fileId;
    public String fileSha1;

    final MicloudTransfer transfer;
    public String tmpUrl;

    MfsDownloadInfo(MicloudTransfer transfer) {
        this.transfer = transfer;
    }
}
