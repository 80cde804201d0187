package normerio.miui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/** Decoding images at the size they are shown, and cropping them into thumbnails. */
public class ImageUtils {
    private static final float DISABLED_ALPHA = 0.3f;

    private ImageUtils() {
    }

    /** How a bitmap is fitted into another: its size, rounded corners and a border to leave. */
    public static class CropOption {
        public int width;
        public int height;
        public int rx;
        public int borderWidth;
        public boolean recycleSrcBmp = true;

        public CropOption() {
        }

        public CropOption(int width, int height, int rx, int borderWidth) {
            this.width = width;
            this.height = height;
            this.rx = rx;
            this.borderWidth = borderWidth;
        }

        public CropOption(CropOption other) {
            this(other.width, other.height, other.rx, other.borderWidth);
            this.recycleSrcBmp = other.recycleSrcBmp;
        }
    }

    /** The size of the image in the file, in outWidth and outHeight, without decoding it. */
    public static BitmapFactory.Options getBitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** The size of the loader's image in outWidth and outHeight, without decoding it; null when it has none. */
    public static BitmapFactory.Options getBitmapSize(InputStreamLoader loader) {
        return bounds(loader);
    }

    /** The bytes that the bitmap's pixels take (what a bitmap cache counts). */
    public static int getByteCount(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    /** Writes the bitmap to the file (JPEG for a .jpg name, else PNG); false when it can't be written. */
    public static boolean saveToFile(Bitmap bitmap, String path) {
        String lower = path.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the bytes are written or the write already failed
                }
            }
        }
    }

    /** The image with at most maxPixels pixels (any number when maxPixels is negative), or null. */
    public static Bitmap getBitmap(InputStreamLoader loader, int maxPixels) {
        BitmapFactory.Options bounds = bounds(loader);
        if (bounds == null) {
            return null;
        }
        int sample = 1;
        if (maxPixels > 0) {
            while ((long) (bounds.outWidth / sample) * (bounds.outHeight / sample) > maxPixels) {
                sample *= 2;
            }
        }
        return decode(loader, sample);
    }

    public static Bitmap loadBitmap(InputStreamLoader loader, int maxPixels) {
        return getBitmap(loader, maxPixels);
    }

    /**
     * The image decoded no smaller than width by height, as far as halving its size allows;
     * reuse, when given, is the bitmap that the caller let go of for this one.
     */
    public static Bitmap getBitmap(InputStreamLoader loader, int width, int height, Bitmap reuse) {
        BitmapFactory.Options bounds = bounds(loader);
        if (bounds == null) {
            return null;
        }
        int sample = 1;
        while (width > 0 && height > 0 && bounds.outWidth / (sample * 2) >= width
                && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return decode(loader, sample);
    }

    /** The bitmap scaled and centre-cropped to width by height; the source is recycled. */
    public static Bitmap scaleBitmapToDesire(Bitmap src, int width, int height, boolean recycleSrc) {
        CropOption option = new CropOption(width, height, 0, 0);
        option.recycleSrcBmp = recycleSrc;
        return scaleBitmapToDesire(src, width, height, option);
    }

    public static Bitmap scaleBitmapToDesire(Bitmap src, int width, int height, CropOption option) {
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        cropBitmapToAnother(src, dst, option);
        if (option == null || option.recycleSrcBmp) {
            src.recycle();
        }
        return dst;
    }

    /**
     * The bitmap scaled and centre-cropped to width by height, as a crop region gives it: its
     * corners rounded by the region's left (and top), a border of its right left free.
     */
    public static Bitmap cropBitmap(Bitmap src, int width, int height, miui.util.CropRegion region,
            boolean recycleSrc) {
        CropOption option = new CropOption(width, height, region.left, region.right);
        option.recycleSrcBmp = recycleSrc;
        return scaleBitmapToDesire(src, width, height, option);
    }

    /** Draws src into dst, scaled to cover it and centred, inside the option's rounded border. */
    public static void cropBitmapToAnother(Bitmap src, Bitmap dst, CropOption option) {
        int border = option != null ? option.borderWidth : 0;
        float radius = option != null ? option.rx : 0;
        RectF area = new RectF(border, border, dst.getWidth() - border, dst.getHeight() - border);
        float scale = Math.max(area.width() / src.getWidth(), area.height() / src.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(area.left + (area.width() - src.getWidth() * scale) / 2,
                area.top + (area.height() - src.getHeight() * scale) / 2);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        new Canvas(dst).drawRoundRect(area, radius, radius, paint);
    }

    /** Shows the icon full when enabled, faded when not. */
    public static void setEnable(ImageView icon, boolean enabled) {
        if (icon != null) {
            icon.setAlpha(enabled ? 1f : DISABLED_ALPHA);
        }
    }

    private static BitmapFactory.Options bounds(InputStreamLoader loader) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(loader.get(), null, options);
        loader.close();
        return options.outWidth > 0 && options.outHeight > 0 ? options : null;
    }

    private static Bitmap decode(InputStreamLoader loader, int sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeStream(loader.get(), null, options);
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            loader.close();
        }
    }
}
