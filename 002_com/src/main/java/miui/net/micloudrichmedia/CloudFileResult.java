/*
 * Holds the ids, download URL and expiry parsed from a server reply; fromJson is the only way to
 * build one, since the constructor is private.
 */
package miui.net.micloudrichmedia;

import android.text.TextUtils;

import org.json.JSONObject;

public class CloudFileResult {
    public final long expireAt;
    public final String fileId;
    public final String shareId;
    public final String downloadUrl;

    private CloudFileResult(String fileId, String shareId, long expireAt, String downloadUrl) {
        this.fileId = fileId;
        this.shareId = shareId;
        this.expireAt = expireAt;
        this.downloadUrl = downloadUrl;
    }

    public static CloudFileResult fromJson(JSONObject data) {
        String fileId = data.optString("fileId", null);
        String shareId = data.optString("shareId", null);
        // This key is all lower case, unlike the camel-case keys beside it.
        String downloadUrl = data.optString("downloadurl", null);
        long expireAt = data.optLong("expireAt", 0);
        // At least one id is required: with both fileId and shareId missing or empty, null is
        // returned, and RichMediaService treats that null as no result.
        if (TextUtils.isEmpty(fileId) && TextUtils.isEmpty(shareId)) {
            return null;
        }
        return new CloudFileResult(fileId, shareId, expireAt, downloadUrl);
    }
}
