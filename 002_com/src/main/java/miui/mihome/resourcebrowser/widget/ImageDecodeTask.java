/*
 * Image job that turns a file path into a bitmap fitted to the target dimensions. The image is
 * either sampled and scaled to fill them or cut from the centre of a full-size decode. The owning
 * ImageGroupedAdapter decides on RGB_565 decoding, and a failure during decoding makes the job
 * yield null.
 */
package miui.mihome.resourcebrowser.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import normerio.miui.util.ImageUtils;

public class ImageDecodeTask extends ImageLoadTask {
    private boolean cropToFill;
    final ImageGroupedAdapter imageAdapter;
    private int targetHeight;
    private int targetWidth;

    public ImageDecodeTask(ImageGroupedAdapter adapter) {
        super(adapter);
        this.imageAdapter = adapter;
    }

    public void setTargetSize(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
    }

    public void setCropToFill(boolean crop) {
        this.cropToFill = crop;
    }

    @Override
    protected Object processJob(Object key) {
        Bitmap result = null;
        String path = (String) key;
        BitmapFactory.Options options = ImageUtils.getBitmapSize(path);
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        // Without a valid target, the first image's own size is stored in the fields and then used
        // for every later job.
        if (this.targetWidth <= 0 || this.targetHeight <= 0) {
            Log.i("ResourceBrowser", "AsyncImageAdapter does not set valid parameters for target size.");
            this.targetWidth = originalWidth;
            this.targetHeight = originalHeight;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        if (this.imageAdapter.usesRgb565()) {
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        Bitmap origin = null;
        try {
            if (this.cropToFill) {
                int width;
                int height;
                // Scale down only when the image is larger than the target both ways; otherwise
                // keep the original size. Example: 1000×800 with target 300×300 → inSampleSize
                // min(3, 2) = 2, a 500×400 decode, then scaled to 300×300. Zero sizes make the
                // division throw and the result null.
                if (this.targetWidth < originalWidth && this.targetHeight < originalHeight) {
                    width = this.targetWidth;
                    height = this.targetHeight;
                } else {
                    width = originalWidth;
                    height = originalHeight;
                }
                decodeOptions.inSampleSize = Math.min(originalWidth / width, originalHeight / height);
                origin = BitmapFactory.decodeFile(path, decodeOptions);
                result = ImageUtils.scaleBitmapToDesire(origin, width, height, false);
            } else {
                // Cut the centered target-sized region out of the full image
                int width = Math.min(originalWidth, this.targetWidth);
                int height = Math.min(originalHeight, this.targetHeight);
                // Example: 1000×800 with target 600×600 → a 600×600 region at x 200, y 100.
                int x = (originalWidth - width) / 2;
                int y = (originalHeight - height) / 2;
                origin = BitmapFactory.decodeFile(path, decodeOptions);
                result = Bitmap.createBitmap(origin, x, y, width, height);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        // createBitmap may return the decoded bitmap itself, so it is recycled only when a
        // separate result exists.
        if (!(result == origin || origin == null)) {
            origin.recycle();
        }
        return result;
    }
}
