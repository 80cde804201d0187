/*
 * Acts on loader results for preview images, but only for jobs whose position is still visible in
 * the preview. A finished download is resubmitted to the controller's loader for decoding, a
 * failed download shows a toast, and a successful decode makes the controller load that position.
 */
package miui.mihome.resourcebrowser.util;

import android.graphics.Bitmap;
import android.widget.Toast;

class ImageJobListener implements JobCallback {

    final PreviewController previewController;

    ImageJobListener(PreviewController controller) {
        previewController = controller;
    }

    @Override
    public void handleDownloadResult(boolean success, ResourceTarget job) {
        // Jobs must be ResourceImageJob instances; a negative position is ignored.
        int position = ((ResourceImageJob) job).position;
        if (position >= 0 && previewController.isPreviewVisible(position)) {
            if (success) {
                previewController.imageLoader.decodeImageAsync(job);
            } else {
                Toast.makeText(previewController.activity, 2131493664, 0).show();
            }
        }
    }

    @Override
    public void handleDecodeResult(boolean success, ResourceTarget job, Bitmap bitmap) {
        if (success) {
            int position = ((ResourceImageJob) job).position;
            if (position >= 0 && previewController.isPreviewVisible(position)) {
                previewController.load(position);
            }
        }
    }
}
