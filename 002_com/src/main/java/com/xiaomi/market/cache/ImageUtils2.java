/*
 * Builds image-load requests for the app catalogue and holds the shared image helpers: one loader
 * per image category, corner rounding and resource decoding. init must run first, because it
 * creates the loaders, reads the pixel sizes and fills the category table that getLoader reads.
 * Each create method gets a MarketImage for a URL, tags it with a category number and may attach
 * thumbnail parameters. The category number is the index that getLoader uses to pick the loader
 * for that request.
 */
package com.xiaomi.market.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.util.TypedValue;

import com.miui.selterix.R;
import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Category;
import com.xiaomi.market.model.ImageParams;
import com.xiaomi.market.model.ImageProcessor;
import com.xiaomi.market.model.MarketImage;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils2 {
    static int maxScreenShotHeight;
    private static int roundCornerRadius;
    private static Context appContext = ToastUtils.getContext();
    static Resources resources = appContext.getResources();
    private static IconProcessor primaryLoader;
    private static ConversationQueryHandler secondaryLoader;
    private static BitmapImageProcessor tertiaryLoader;
    private static ImageProcessor[] loaders;
    static int pendingCount;

    /**
     * Sets up all shared loaders and dimensions. Until this runs, loaders is null and
     * roundCornerRadius is 0.
     */
    public static void init(Context appContext) {
        ImageUtils2.appContext = appContext;
        primaryLoader = new IconProcessor(appContext);
        secondaryLoader = new ConversationQueryHandler();
        tertiaryLoader = new BitmapImageProcessor();
        maxScreenShotHeight = resources.getDimensionPixelSize(R.dimen.market_screen_shot_maxHeight);
        roundCornerRadius = resources.getDimensionPixelSize(R.dimen.market_round_corner_radius);
        // Indexed by image category
        loaders = new ImageProcessor[]{null, primaryLoader, primaryLoader,
                tertiaryLoader, secondaryLoader, null};
    }

    /**
     * Returns null for any index outside the table as well as for its empty slots.
     */
    public static ImageProcessor getLoader(int category) {
        if (category >= 0 && category < loaders.length) {
            return loaders[category];
        }
        return null;
    }

    /**
     * Returns a new ARGB_8888 copy of the bitmap with rounded corners and leaves the source
     * untouched. It returns null for a null or recycled input and for any exception while drawing.
     */
    static Bitmap roundCorners(final Bitmap bitmap) {
        Bitmap retVal = null;

        if (bitmap == null || bitmap.isRecycled()) {
            Log.e("MarketImageUtils", "Invalid bitmap for RoundCornerDecorator");
            return retVal;
        }

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        retVal = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        try {
            final Canvas canvas = new Canvas(retVal);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, width, height);
            final RectF rectF = new RectF(new Rect(0, 0, width, height));

            paint.setAntiAlias(true);
            // Clears the new bitmap to transparent, then paints the rounded-rectangle mask. With
            // SRC_IN, only the source pixels inside that mask are kept.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.drawRoundRect(rectF, roundCornerRadius, roundCornerRadius, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (Exception e) {
            retVal = null;
        }

        return retVal;
    }

    /**
     * Returns null if no image exists for the URL. Only a positive width adds a thumbnail spec at
     * quality 90.
     */
    public static MarketImage createBannerRequest(String url, int width) {
        MarketImage request = MarketImage.getImage(url);
        if (request != null) {
            request.setCategory(5);
            if (width > 0) {
                ImageParams spec = ImageParams.ofWidth(width, 0);
                spec.setQuality(90);
                request.setThumbnailInfo(spec);
            }
        }
        return request;
    }

    /**
     * The minimum size is set even when it is zero. The thumbnail spec is added only when both
     * dimensions are positive, so 300x0 sets minimums but no thumbnail.
     */
    public static MarketImage createScreenshotRequest(String url, int width, int height) {
        MarketImage request = MarketImage.getImage(url);
        if (request != null) {
            request.setCategory(3);
            request.setMinWidth(width);
            request.setMinHeight(height);
            if (width > 0 && height > 0) {
                ImageParams spec = ImageParams.ofWidthHeight(width, height, 0);
                spec.setQuality(90);
                request.setThumbnailInfo(spec);
            }
        }
        return request;
    }

    public static MarketImage createPreviewRequest(String url, int length) {
        MarketImage request = MarketImage.getImage(url);
        if (request != null) {
            request.setCategory(4);

            if (length > 0) {
                ImageParams spec = ImageParams.ofLength(length, 0);
                spec.setQuality(90);
                request.setThumbnailInfo(spec);
            }
        }
        return request;
    }

    /**
     * The icon width comes from a dimension resource, and the thumbnail spec here sets no quality.
     */
    private static MarketImage createIconRequest(String url) {
        MarketImage request = MarketImage.getImage(url);
        if (request != null) {
            request.setCategory(1);
            int width = ToastUtils.getContext().getResources().getDimensionPixelSize(R.dimen.market_icon_size);
            if (width > 0) {
                request.setThumbnailInfo(ImageParams.ofWidth(width, 1));
            }
        }
        return request;
    }

    public static MarketImage createAppIconRequest(AppInfo appInfo) {
        // Uses the main-entry image if there is one, otherwise the icon URL. The same rule applies
        // to category items below.
        return createIconRequest(appInfo.hasMainEntry() ? appInfo.getMainEntry() : appInfo.iconUrl);
    }

    public static MarketImage createItemIconRequest(Category item) {
        return createIconRequest(item.hasMainImage() ? item.getMainImage() : item.mIcon);
    }

    /**
     * Decodes a drawable resource with its density information, so that decodeResourceStream can
     * scale it. Any decode exception, including a missing resource, ends with a null result.
     */
    public static Bitmap decodeResource(int id, Rect outPadding, BitmapFactory.Options opts) {
        InputStream is = null;
        Bitmap bm = null;

        try {
            TypedValue value = new TypedValue();
            is = resources.openRawResource(id, value);

            bm = BitmapFactory.decodeResourceStream(resources, value, is, outPadding, opts);
        } catch (Exception e) {
            // a failed decode leaves the bitmap null
        } finally {
            // Closes the stream whether or not the decode worked, and ignores any failure to close
            // it.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        // A null result when the options asked to reuse an existing bitmap becomes an exception,
        // so the caller can tell that reuse failed instead of seeing a silent null.
        if (bm == null && opts != null && opts.inBitmap != null) {
            throw new IllegalArgumentException("Problem decoding into existing bitmap");
        }

        return bm;
    }
}
