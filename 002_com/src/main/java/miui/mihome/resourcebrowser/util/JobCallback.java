package miui.mihome.resourcebrowser.util;

import android.graphics.Bitmap;

/** Told when the download or the decoding of an image job ends. */
public interface JobCallback {
    void handleDownloadResult(boolean success, ResourceTarget job);

    void handleDecodeResult(boolean success, ResourceTarget job, Bitmap bitmap);
}
