/*
 * Decodes Android bitmaps from file descriptors, streams, file paths, drawables and URLs or local
 * paths, and resizes them to a requested size. The decoders read width, height and scale type from
 * ImageReqData, sometimes subsample through calculateInSampleSize, then hand the result to
 * scaleBitmap, which draws it centred into a new bitmap of exactly the requested size; the decoded
 * source is recycled whenever a different bitmap replaces it. The network helpers open either an
 * HTTP response stream or a FileInputStream, depending on whether the string matches
 * Patterns.WEB_URL. downloadBitmap feeds that stream into decodeBitmapFromStream, which closes it.
 * The debug colour fields sColors and sColorIndex are static state shared by every scaleBitmap
 * call while ImageConfig.DEBUG is set.
 */
package com.xiaomi.common.library.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.util.Log;
import android.util.Patterns;

import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.compat.MissedAPI;
import com.xiaomi.common.library.debug.LOG;
import com.xiaomi.common.library.utils.BitmapUtils;
import com.xiaomi.common.library.utils.NetWorkUtils;
import com.xiaomi.common.library.utils.UiUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class ImageUtils {
    /**
     * Tag for the debug request logs in getImageInputStream and getImage.
     */
    private static final String TAG = ImageUtils.class.getName();
    /**
     * Scale types read by scaleBitmap(Context, Drawable, ...). Both-to-target stretches the image
     * to fill the target. Long-side keeps the aspect ratio and fits the long side, leaving
     * transparent bands. Short-side keeps the ratio and fits the short side, so the long side
     * overflows and is clipped.
     */
    public static final int SCALE_BOTH_TO_TARGET = 0x01;
    public static final int SCALE_LONG_SIDE_TO_TARGET = 0x02;
    public static final int SCALE_SHORT_SIDE_TO_TARGET = 0x03;
    /**
     * scaleBitmap has no branch for this value, so it draws exactly as with SCALE_BOTH_TO_TARGET.
     */
    public static final int SCALE_WHIT_TRANS_BOARDS = 0x04;

    /**
     * Holds only static helpers, so a private constructor blocks instances.
     */
    private ImageUtils() {
    }

    /**
     * @return true if the current device Android 2.2+, false otherwise.
     */
    public static boolean hasFroyo() {
        // Can use static final constants like FROYO, declared in later versions
        // of the OS since they are inlined at compile time.
        // This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * @return true if the current device Android 2.3+, false otherwise.
     */
    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * @return true if the current device Android 3.0+, false otherwise.
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * @return true if the current device Android 3.1+, false otherwise.
     */
    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /**
     * @return true if the current device Android 4.1+, false otherwise.
     */
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * decode bitmap from FileDescriptor, the bitmap size control by ImageReqData
     *
     * @param fd  The file descriptor containing the bitmap data to decode
     * @param req the request information which include request width and height
     */
    public static Bitmap decodeBitmapFromDescriptor(Context ctx, FileDescriptor fd, ImageReqData req) {
        Bitmap target = null;
        if (fd != null) {
            // A value of -1, or a missing req, means no size was asked for, so the branch below
            // decodes at native size.
            int reqWidth = -1;
            int reqHeight = -1;
            if (req != null) {
                reqWidth = req.mWidth;
            }
            if (req != null) {
                reqHeight = req.mHeight;
            }

            if (reqWidth <= 0 || reqHeight <= 0) {
                target = BitmapFactory.decodeFileDescriptor(fd);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only pass fills outWidth and outHeight without allocating pixels, so
                // the subsample factor can be chosen before the real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fd, null, options);

                // When the file already has the requested size, it is decoded directly with no
                // subsampling or scaling.
                if (options.outWidth == reqWidth && options.outHeight == reqHeight) {
                    target = BitmapFactory.decodeFileDescriptor(fd);
                } else {
                    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    Bitmap sourceBitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
                    // req is non-null here, because both requested dimensions are positive only
                    // when req supplied them. scaleBitmap returns null if ctx is null.
                    target = scaleBitmap(ctx, sourceBitmap, reqWidth, reqHeight, req.mScaleType);
                    // The source is recycled only when scaleBitmap built a new bitmap. If
                    // scaleBitmap returned the same object because the sizes already matched,
                    // recycling it would destroy the result.
                    if (sourceBitmap != null && sourceBitmap != target) {
                        sourceBitmap.recycle();
                    }
                }
            }
        }
        return target;
    }

    public static Bitmap decodeBitmapFromStream(Context ctx, InputStream is, ImageReqData req) {
        // Unlike the other decoders, this one dereferences req directly, so req must be non-null.
        return decodeBitmapFromStream(ctx, is, req.mWidth, req.mHeight, req.mScaleType);
    }

    /**
     * decode bitmap from inputStream, the bitmap size control by req param
     *
     * @param reqHeight target height the bitmap need scale to the value according to req param
     * @param reqWidth  request width the bitmap need scale to the value according to req param
     * @param is        The inputStream containing the image data to decode.
     */
    public static Bitmap decodeBitmapFromStream(Context ctx, InputStream is, int reqWidth, int reqHeight, int scaleType) {
        Bitmap target = null;
        if (is != null) {
            Bitmap sourceBitmap = null;
            // A zero or negative scale type falls back to stretching both sides to the target.
            if (scaleType <= 0) {
                // default
                scaleType = SCALE_BOTH_TO_TARGET;
            }
            try {
                // With no target size, the density-scaled decode is returned as is. inDensity 240
                // plus inScaled treats the stream as 240 dpi, so a 480x240 image on a 320-dpi
                // device decodes to 640x320.
                if (reqWidth <= 0 || reqHeight <= 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inDensity = 240;
                    options.inTargetDensity = UiUtils.getDensityDpi();
                    options.inScaled = true;
                    target = BitmapFactory.decodeStream(is, null, options);
                } else {

                    BitmapFactory.Options options = new BitmapFactory.Options();

                    //没必要压缩
                    options.inSampleSize = 1;

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    options.inDensity = 240;
                    options.inTargetDensity = UiUtils.getDensityDpi();
                    options.inScaled = true;
                    sourceBitmap = BitmapFactory.decodeStream(is, null, options);
                    LOG.logI("decodeBitmapFromStream - bitmap = " + sourceBitmap);

                    // The result is exactly reqWidth by reqHeight, laid out according to
                    // scaleType.
                    target = scaleBitmap(ctx, sourceBitmap, reqWidth, reqHeight, scaleType);
                    if (sourceBitmap != null && sourceBitmap != target) {
                        sourceBitmap.recycle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                target = null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            }
        }
        return target;
    }

    /**
     * decode bitmap from filePath, the bitmap size control by ImageReqData
     */
    public static Bitmap decodeBitmapFromFile(Context ctx, String filePath, ImageReqData req) {
        Bitmap target = null;
        if (filePath != null) {
            int reqWidth = -1;
            int reqHeight = -1;
            if (req != null) {
                reqWidth = req.mWidth;
            }
            if (req != null) {
                reqHeight = req.mHeight;
            }
            // Without a positive width and height, the else branch decodes the file at native
            // size.
            if (reqWidth > 0 && reqHeight > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                if (options.outWidth == reqWidth && options.outHeight == reqHeight) {
                    target = BitmapFactory.decodeFile(filePath);
                } else if (options.outHeight == -1 || options.outWidth == -1) {
                    LOG.logI("Error decode file: " + filePath);
                } else {

                    // Calculate inSampleSize
                    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    Bitmap sourceBitmap = BitmapFactory.decodeFile(filePath, options);
                    // A failed full decode leaves target null, and scaleBitmap is skipped.
                    if (sourceBitmap != null) {
                        target = scaleBitmap(ctx, sourceBitmap, reqWidth, reqHeight, req.mScaleType);
                        if (sourceBitmap != null && sourceBitmap != target) {
                            sourceBitmap.recycle();
                        }
                    }
                }
            } else {
                target = BitmapFactory.decodeFile(filePath);
            }
        }
        return target;
    }

    /**
     * Creates a Bitmap from the given drawable on given dimensions.
     *
     * @param drawable the source where to render Bitmap.
     * @return the created bitmap or null.
     */
    public static Bitmap getBitmapFromDrawable(Context ctx, Drawable drawable, ImageReqData req) {
        Bitmap bitmapDrawable = null;
        if (drawable == null) {
            bitmapDrawable = null;
        } else {
            int reqWidth = -1;
            int reqHeight = -1;
            if (req != null) {
                reqWidth = req.mWidth;
            }
            if (req != null) {
                reqHeight = req.mHeight;
            }
            // For a BitmapDrawable the drawable's own bitmap is returned, not a copy, whenever no
            // size is asked for or its size already matches. Recycling it therefore affects the
            // drawable as well.
            if (drawable instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) drawable).getBitmap();
                if (b != null && reqWidth > 0 && reqHeight > 0 && (b.getWidth() != reqWidth || b.getHeight() != reqHeight)) {

                    // A size mismatch is handled by BitmapUtils.scaleBitmapTransparent, with ctx
                    // and scale type not involved.
                    return BitmapUtils.scaleBitmapTransparent(b, req.mWidth, req.mHeight);
                }
                if (b != null) {
                    return b;
                }
            }

            // Only the width is tested. A non-positive reqWidth switches both dimensions to the
            // drawable's intrinsic size.
            int width = reqWidth;
            int height = reqHeight;
            if (width <= 0) {
                width = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();
            }
            // The new bounds stay on the drawable after this method returns; they are not
            // restored.
            drawable.setBounds(0, 0, width, height);

            // Fully opaque drawables get RGB_565, at 2 bytes per pixel. Everything else gets
            // ARGB_8888 so that alpha is kept.
            bitmapDrawable = Bitmap.createBitmap(width, height,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmapDrawable);
            drawable.draw(canvas);
            // Every canvas in this class ends with this null-bitmap call before its bitmap is
            // returned.
            MissedAPI.Canvas_setBitmap(canvas, null);
        }
        return bitmapDrawable;
    }

    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap bitmapDrawable = null;
        if (drawable == null) {
            bitmapDrawable = null;
        } else if (drawable instanceof BitmapDrawable) {
            // This returns the drawable's own bitmap, which is shared with the drawable.
            bitmapDrawable = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // The drawable's current bounds set the output size. Empty bounds fall back to the
            // intrinsic size, and the bounds are then set to match so that the draw fills the
            // bitmap.
            int width = drawable.getBounds().width();
            int height = drawable.getBounds().height();
            if (width <= 0) {
                width = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }

            bitmapDrawable = Bitmap.createBitmap(width, height,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmapDrawable);
            drawable.draw(canvas);
            MissedAPI.Canvas_setBitmap(canvas, null);
        }

        return bitmapDrawable;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Taking the smaller of the two integer ratios keeps both decoded sides at or above the
        // request. For example, 4000x3000 with a 1000x1000 request gives min(3, 4) = 3. An image
        // smaller than the request gives 0, which is clamped to 1. Callers here pass only positive
        // requests; a zero request would throw ArithmeticException.
        int inSampleSize = Math.min(height / reqHeight, width / reqWidth);

        return Math.max(inSampleSize, 1);
    }

    /**
     * scale bitmap width and height to  reqHeight， reqWidth. regardless of whether the bitmap
     * dimension is less or greater than the target dimension.
     *
     * @param scaleType see SCALE_BOTH_TO_TARGET, SCALE_LONG_SIDE_TO_TARGET, SCALE_SHORT_SIDE_TO_TARGET.
     */
    public static Bitmap scaleBitmap(Context ctx, Bitmap b, int reqWidth, int reqHeight, int scaleType) {
        Bitmap target = b;
        if (b != null && ctx != null) {
            int w_old = b.getWidth();
            int h_old = b.getHeight();
            // A bitmap already at the requested size is returned itself rather than redrawn.
            if (!(w_old == reqWidth && h_old == reqHeight)) {
                Resources res = ctx.getResources();
                // Wrapping the bitmap with the context's resources makes its intrinsic size follow
                // the bitmap and display densities.
                Drawable drawable = new BitmapDrawable(res, b);
                target = scaleBitmap(ctx, drawable, reqWidth, reqHeight, scaleType);
            }
        } else {
            // A null bitmap or a null context produces null.
            LOG.logI("bad args: b=" + b + ", c=" + ctx);
            target = null;
        }
        return target;
    }

    /**
     * scale drawable width and height to  reqHeight， reqWidth. regardless of whether the drawable intrinsic
     * dimension is less or greater than the target dimension.
     *
     * @param scaleType see SCALE_BOTH_TO_TARGET, SCALE_LONG_SIDE_TO_TARGET, SCALE_SHORT_SIDE_TO_TARGET.
     */
    public static Bitmap scaleBitmap(Context ctx, Drawable drawable, int reqWidth, int reqHeight, int scaleType) {
        int width = reqWidth;
        int height = reqHeight;
        // For a PaintDrawable the intrinsic size is set to the target, so the ratio logic below
        // keeps the full target size.
        if (drawable instanceof PaintDrawable) {
            PaintDrawable painter = (PaintDrawable) drawable;
            painter.setIntrinsicWidth(width);
            painter.setIntrinsicHeight(height);
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap b = bd.getBitmap();
            // Bitmaps with no density are given the display's density, so their intrinsic size is
            // computed against the screen.
            if (b.getDensity() == Bitmap.DENSITY_NONE) {
                bd.setTargetDensity(ctx.getResources().getDisplayMetrics());
            }
        }
        // Adjust width and margin based on source bitmap
        int s_w = drawable.getIntrinsicWidth();
        int s_h = drawable.getIntrinsicHeight();

        // Drawables without a positive intrinsic size skip the ratio logic and are stretched to
        // the full target.
        if (s_w > 0 && s_h > 0) {
            if (scaleType == SCALE_LONG_SIDE_TO_TARGET) {
                // Example: a 400x200 source with a 100x100 target has a ratio of 2, so height
                // becomes 100 / 2 = 50 and the image is drawn at top 25 with transparent bands
                // above and below.
                float radio = (float) s_w / s_h;
                if (s_w >= s_h) {  //wide image
                    //update reference
                    height = (int) (width / radio);
                } else { //high image
                    width = (int) (height * radio);
                }
            } else if (scaleType == SCALE_SHORT_SIDE_TO_TARGET) {
                // Example: a 400x200 source with a 100x100 target gives s_radio = 200 / 100 = 2,
                // so width becomes 200 and left = -50. The canvas clips 50 px from each side.
                if (s_w > s_h) { // wide image
                    float s_radio = (float) s_h / height;
                    width = (int) (s_w / s_radio);
                } else {
                    float s_radio = (float) s_w / width;
                    height = (int) (s_h / s_radio);
                }
            }
        }

        // The output is always reqWidth by reqHeight in ARGB_8888, and any area the drawable does
        // not cover stays transparent.
        Bitmap b = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(b);
        // These offsets centre the drawn area. They go negative when the drawable is larger than
        // the target.
        int l = (reqWidth - width) / 2;
        int t = (reqHeight - height) / 2;

        if (ImageConfig.DEBUG) {
            Log.i("ImageWorker", "left = " + l + "   top = " + t);
            Log.i("ImageWorker", "width = " + width + "   height = " + height);
            // In debug builds the background cycles through sColors on each call, and a yellow
            // rectangle marks where the drawable will land.
            canvas.drawColor(sColors[sColorIndex]);
            ++sColorIndex;
            if (sColorIndex >= sColors.length) {
                sColorIndex = 0;
            }

            Paint p = new Paint();
            p.setColor(0xffcccc00);
            canvas.drawRect(l, t, l + width, t + height, p);
        }
        // The drawable's bounds are saved and restored so the temporary centred bounds do not leak
        // to other users of the drawable.
        Rect oldBounds = new Rect();
        oldBounds.set(drawable.getBounds());
        drawable.setBounds(l, t, l + width, t + height);
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);
        MissedAPI.Canvas_setBitmap(canvas, null);
        return b;
    }

    /**
     * Debug background colours. sColorIndex wraps back to 0 after the last one.
     */
    static int[] sColors = new int[]{0xffff0000, 0xff00ff00, 0xff0000ff};
    static int sColorIndex = 0;

    /**
     * Shrink the View Bitmap and remain in the center
     */
    public static Bitmap reduceBitmapToCenter(Drawable drawable, int width, int height) {
        // The output has the drawable's intrinsic size, with the drawable drawn at width by height
        // in its centre. For example, an intrinsic size of 100x100 with width 60 draws from 20 to
        // 80.
        int s_w = drawable.getIntrinsicWidth();
        int s_h = drawable.getIntrinsicHeight();

        Bitmap b = Bitmap.createBitmap(s_w, s_h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(b);
        // This draw filter adds anti-aliasing and bitmap filtering to every draw on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int l = (s_w - width) / 2;
        int t = (s_h - height) / 2;
        Rect oldBounds = new Rect();
        oldBounds.set(drawable.getBounds());
        drawable.setBounds(l, t, l + width, t + height);
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);
        MissedAPI.Canvas_setBitmap(canvas, null);

        return b;
    }

    /**
     * Shrink the View Bitmap and remain in the center
     */
    public static Bitmap reduceBitmapToCenter(Bitmap bg, int width, int height) {
        int s_w = bg.getWidth();
        int s_h = bg.getHeight();
        // The output keeps the size of bg, and the shrunken copy is placed in its middle.
        Bitmap b = Bitmap.createBitmap(s_w, s_h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas();
        canvas.setBitmap(b);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Matrix matrix = new Matrix();
        // calculate the scale
        float scaleWidth = ((float) width) / s_w;
        float scaleHeight = ((float) height) / s_h;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        int l = (s_w - width) / 2;
        int t = (s_h - height) / 2;
        matrix.postTranslate(l, t);

        canvas.drawBitmap(bg, matrix, null);
        MissedAPI.Canvas_setBitmap(canvas, null);

        return b;
    }

    public static Bitmap downloadBitmap(Context ctx, String url, int reqWidth, int reqHeight) {
        // A failed open gives a null stream, and decodeBitmapFromStream then returns null. That
        // method also closes the stream.
        InputStream inputStream = getImageInputStream(ctx, url);

        Bitmap bitmap = decodeBitmapFromStream(ctx, inputStream, reqWidth, reqHeight, SCALE_BOTH_TO_TARGET);

        return bitmap;
    }

    public static InputStream getImageInputStream(Context context, String imageUrl) {
        InputStream responseIs = null;
        if (imageUrl != null) {
            // The request and client are prepared before the branch, even when the string turns
            // out to be a local path.
            HttpGet post = (HttpGet) NetWorkUtils.createHttpRequest(context, imageUrl, true);
            HttpClient client = NetWorkUtils.getHttpClient();
            try {
                // Strings matching Patterns.WEB_URL are fetched over HTTP. Any other string is
                // opened as a local file path.
                if (Patterns.WEB_URL.matcher(imageUrl).matches()) {
                    if (CommonConstants.IS_DEBUG) {
                        Log.i(TAG, "execute http request " + imageUrl);
                    }
                    HttpResponse response = client.execute(post);
                    HttpEntity entity = response.getEntity();
                    responseIs = entity.getContent();
                } else {
                    responseIs = new FileInputStream(imageUrl);
                }
            } catch (Throwable e) {
                // Any failure returns null. A non-null stream belongs to the caller, who must
                // close it.
                e.printStackTrace();
            }
        }
        return responseIs;
    }

    public static Bitmap getImage(Context context, String imageUrl) {
        Bitmap bitmap = null;
        if (imageUrl == null) {
            bitmap = null;
        } else {
            // This follows the same URL-or-path choice as getImageInputStream, but reads and
            // closes the stream itself.
            HttpGet post = (HttpGet) NetWorkUtils.createHttpRequest(context, imageUrl, true);
            HttpClient client = NetWorkUtils.getHttpClient();
            InputStream responseIs = null;
            try {
                if (Patterns.WEB_URL.matcher(imageUrl).matches()) {
                    if (CommonConstants.IS_DEBUG) {
                        Log.i(TAG, "execute http request " + imageUrl);
                    }
                    HttpResponse response = client.execute(post);
                    HttpEntity entity = response.getEntity();
                    responseIs = entity.getContent();
                } else {
                    responseIs = new FileInputStream(imageUrl);
                }

                // The whole response is buffered in memory in 1 KB chunks, and then decoded with a
                // single call.
                byte[] data = new byte[1024];

                int len = 0;

                ByteArrayOutputStream result = new ByteArrayOutputStream();
                while ((len = responseIs.read(data)) != -1) {
                    result.write(data, 0, len);
                }
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still works
                // afterwards.
                result.close();

                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = false;
                opt.inSampleSize = 1;
                // RGB_565 drops alpha and uses half the memory of ARGB_8888.
                opt.inPreferredConfig = Bitmap.Config.RGB_565;

                byte[] m_byte = result.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(m_byte, 0, m_byte.length, opt);
            } catch (Throwable e) {
                // Network, file and decode errors all yield null. The finally block closes the
                // response stream in every case.
                e.printStackTrace();
                bitmap = null;
            } finally {
                if (responseIs != null) {
                    try {
                        responseIs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }
}
