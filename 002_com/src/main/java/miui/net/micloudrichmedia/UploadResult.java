/*
 * Carries the file id, share id and expiry time that the server returns for an upload.
 */
package miui.net.micloudrichmedia;

import android.text.TextUtils;

import org.json.JSONObject;

public class UploadResult {
    public final String fileId;
    public final String shareId;
    public final long expireAt;

    private UploadResult(String fileId, String shareId, long expireAt) {
        this.fileId = fileId;
        this.shareId = shareId;
        this.expireAt = expireAt;
    }

    public static UploadResult fromJson(JSONObject data) {
        String fileId = data.optString("fileId", null);
        String shareId = data.optString("shareId", null);
        long expireAt = data.optLong("expireAt", 0);
        // Returns null only when both ids are missing or empty; a missing expireAt reads as 0.
        if (TextUtils.isEmpty(fileId) && TextUtils.isEmpty(shareId)) {
            return null;
        }
        return new UploadResult(fileId, shareId, expireAt);
    }
}
