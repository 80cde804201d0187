package miui.net.micloudrichmedia;

/**
 * Holds an upload's url, token, hosting server and digest, tied to its owning RichMediaService.
 */
class UploadInfo {
    public String url;

    public String token;

    public String hostingServer;

    public String digest;

    final RichMediaService owner;

    UploadInfo(RichMediaService owner) {
        this.owner = owner;
    }
}
