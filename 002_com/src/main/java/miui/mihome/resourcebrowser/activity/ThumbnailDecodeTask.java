/*
 * Decodes local thumbnail files for a ResourceAdapter into bitmaps sized for the list, crops each
 * into a reused or new bitmap, and stores the result in the adapter's shared thumbnail cache under
 * the cache tag captured at construction. The constructor sets job sizing from the display type.
 * decodeBitmap reads the source size and picks the target size. It then calls decodeSampledBitmap
 * to decode at a reduced sample size before the crop.
 */
package miui.mihome.resourcebrowser.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.util.AsyncImageLoader;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.util.ResourceTarget;

import normerio.miui.util.ImageUtils;

class ThumbnailDecodeTask extends AsyncImageLoader {
    final ResourceAdapter adapter;
    final String cacheKey;
    private boolean fitToDisplay;
    private int sizeFactor;

    public ThumbnailDecodeTask(ResourceAdapter resourceAdapter, ResourceContext resourceContext) {
        this.adapter = resourceAdapter;
        // Display type 7 uses factor 6 and keeps the source aspect ratio in decodeBitmap; every
        // other type uses factor 4 and fills the crop box as given.
        if (resourceContext.getDisplayType() == 7) {
            this.sizeFactor = 6;
            this.fitToDisplay = true;
        } else {
            this.sizeFactor = 4;
            this.fitToDisplay = false;
        }
        // The factor is multiplied by the display group, and the max job size is twice the factor
        // minus one. For example, factor 4 with group 3 gives 12 and a max of 23.
        this.sizeFactor *= ResourceHelper.getDisplayGroup(resourceContext.getDisplayType());
        setMaxJobSize((this.sizeFactor * 2) - 1);
        setExecuteMode(false);
        // The tag is read once here, and every bitmap this loader caches is put under it.
        this.cacheKey = ResourceAdapter.sThumbnailCache.getCacheTag();
    }

    private Bitmap decodeSampledBitmap(String path, int srcWidth, int srcHeight, int targetWidth, int targetHeight) {
        // largest sample size whose squared factor still fits the source into the target size
        int sampleSize = 1;
        // Worked example: a 1000x1000 source (1,000,000 pixels) with a 200x200 target (40,000)
        // passes for 2, 3, 4 and 5, since 40,000 x 25 is 1,000,000. It stops at 6, so the sample
        // size is 5 and the decode comes out near 200x200.
        while (targetWidth * targetHeight * (sampleSize + 1) * (sampleSize + 1) <= srcWidth * srcHeight) {
            sampleSize++;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            bitmap = BitmapFactory.decodeFileDescriptor(fileInputStream.getFD(), null, options);
        } catch (Exception e) {
            // decoding failures yield a null bitmap
        } finally {
            // The stream is closed in finally whether the decode succeeded, failed or threw.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    @Override
    protected Bitmap decodeBitmap(ResourceTarget resourceTarget) {
        ImageUtils.CropOption cropOption;
        String path = resourceTarget.mLocalPath;
        // Source width and height come from ImageUtils.getBitmapSize and drive both the sample
        // size and the default target.
        BitmapFactory.Options bitmapSize = ImageUtils.getBitmapSize(path);
        int srcWidth = bitmapSize.outWidth;
        int srcHeight = bitmapSize.outHeight;
        int targetHeight = srcHeight;
        int targetWidth = srcWidth;
        // The crop size replaces the source size only when both crop values are positive.
        // Otherwise the target equals the source and the sample size stays 1.
        if (resourceTarget.cropWidth > 0 && resourceTarget.cropHeight > 0) {
            targetWidth = resourceTarget.cropWidth;
            targetHeight = resourceTarget.cropHeight;
        }
        if (this.fitToDisplay) {
            // Scales by the smaller ratio so the whole source fits. Example: a 300x300 crop on a
            // 1200x800 source gives min(0.25, 0.375) = 0.25, so the target is 300x200, with
            // fractions truncated.
            float min = Math.min((((float) targetWidth) * 1.0f) / ((float) srcWidth), (((float) targetHeight) * 1.0f) / ((float) srcHeight));
            targetWidth = (int) ((((float) srcWidth) * min) + 0.0f);
            targetHeight = (int) ((((float) srcHeight) * min) + 0.0f);
        }
        Bitmap decodeSampledBitmap = decodeSampledBitmap(path, srcWidth, srcHeight, targetWidth, targetHeight);
        Bitmap bitmap = null;
        if (decodeSampledBitmap != null) {
            // A cached bitmap of the exact target size is reused when one exists. Otherwise a new
            // bitmap is created with the decoded config, or ARGB_8888 when that config is null.
            Bitmap reusableBitmap = ResourceAdapter.sThumbnailCache.getReusableBitmap(targetWidth, targetHeight);
            if (reusableBitmap != null) {
                bitmap = reusableBitmap;
            }
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(targetWidth, targetHeight, decodeSampledBitmap.getConfig() != null ? decodeSampledBitmap.getConfig() : Bitmap.Config.ARGB_8888);
            }
            if (resourceTarget.cropOption != null) {
                cropOption = resourceTarget.cropOption;
            } else {
                cropOption = new ImageUtils.CropOption();
            }
            // Also sets this flag on the target's own crop option when one is supplied. The crop
            // leaves the decoded source alone, and it is recycled right after.
            cropOption.recycleSrcBmp = false;
            ImageUtils.cropBitmapToAnother(decodeSampledBitmap, bitmap, cropOption);
            decodeSampledBitmap.recycle();
        }
        // A failed decode returns null and caches nothing.
        if (bitmap != null) {
            ResourceAdapter.sThumbnailCache.putBitmap(path, bitmap, this.cacheKey);
        }
        return bitmap;
    }
}
