/*
 * Prepares market images for loading and post-processes bitmaps. The load methods fetch a
 * MarketImage for a URL, tag it with a category number and, when a size is given, attach a CDN
 * ImageSpec. getDecorator later maps that category to a decorator from the array built by init, so
 * init must run before getDecorator, since the array is null until then. roundCorner and
 * decodeResource work directly on bitmaps and resources, using the radius and Resources held in
 * static fields.
 */
package com.xiaomi.market.device;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.util.TypedValue;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.R;
import com.xiaomi.market.model.AppInfo;
import com.xiaomi.market.model.Category;
import com.xiaomi.market.model.CategoryInfo2;
import com.xiaomi.market.model.ImageSpec;
import com.xiaomi.market.model.MarketImage;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils2 {
    private static int roundCornerRadius;
    private static ResourceDecorator resourceDecorator;

    private static BitmapTintProcessor roundCornerDecorator;


    static int iconSize;
    private static ImageResizeDecorator resizeDecorator;
    private static Context sContext = ToastUtils.getContext();
    /**
     * Both fields are read at class load from ToastUtils.getContext(); init replaces sContext but
     * not resources, so the dimensions read in init and the resources used by decodeResource come
     * from the class-load context.
     */
    static Resources resources = sContext.getResources();


    static int thumbnailSize;
    private static CategoryInfo2[] decorators;

    public static void init(Context context){
        sContext=context;
        roundCornerDecorator = new BitmapTintProcessor(context);
        resizeDecorator = new ImageResizeDecorator();
        resourceDecorator = new ResourceDecorator();
        iconSize = resources.getDimensionPixelSize(R.dimen.app_icon_size);
        roundCornerRadius = resources.getDimensionPixelSize(R.dimen.round_corner_radius);
        // The index is the image category: 1 and 2 give the round-corner decorator, 3 the resource
        // decorator, 4 the resize decorator, 0 and 5 none. So loadDefaultImage (1) gets round
        // corners, loadScaledImage (3) the resource decorator, loadCornerImage (4) the resize
        // decorator and loadRoundImage (5) nothing.
        decorators = new CategoryInfo2[]{null,roundCornerDecorator,roundCornerDecorator,resourceDecorator,resizeDecorator,null};
    }



    /**
     * Returns null both for out-of-range categories and for the empty slots 0 and 5, so callers
     * cannot tell those cases apart.
     */
    public static CategoryInfo2 getDecorator(int category) {
        if (category >= 0 && category < decorators.length) {
            return decorators[category];
        }

        return null;
    }



	/**
	 * Makes a new ARGB_8888 copy of the same size with corners cut at roundCornerRadius, leaving
	 * the source bitmap untouched; returns null for a null or recycled input or if drawing throws.
	 */
	static Bitmap roundCorner(Bitmap bitmap) {
    	Bitmap result = null;
    	if (bitmap == null || bitmap.isRecycled()) {
    		Log.e("MarketImageUtils", "Invalid bitmap for RoundCornerDecorator");
    		return result;
    	}
        result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        try{
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            Rect bitmapRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect drawingRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(drawingRect);
            paint.setAntiAlias(true);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The rounded rectangle is drawn first as a mask; SRC_IN then keeps source pixels only
            // where that mask is opaque, so everything outside the corners stays transparent.
            canvas.drawRoundRect(rectF, roundCornerRadius, roundCornerRadius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, bitmapRect, bitmapRect, paint);
        }catch (Exception exception){
            result = null;
        }
        return result;
    }

    /**
     * Tags category 5, which getDecorator maps to no decorator; radius is passed to
     * ImageSpec.forWidth, and a CDN spec at quality 90 is attached only when it is positive.
     * Returns null whenever MarketImage.getImage does.
     */
    public static MarketImage loadRoundImage(String url, int radius) {
        MarketImage img = MarketImage.getImage(url);
        if (img != null) {
            img.setCategory(5);
            if (radius > 0) {
                ImageSpec cdnSource = ImageSpec.forWidth(radius,0);
                cdnSource.setQuality(90);
                img.setCdnSource(cdnSource);
            }
        }
        return img;
    }

    /**
     * The minimum width and height are stored whatever their values, but a CDN spec is added only
     * when both are positive; e.g. 200 by 0 sets the minimums without any spec.
     */
    public static MarketImage loadScaledImage(String url, int width, int height) {
        MarketImage img = MarketImage.getImage(url);
        if (img != null) {
            img.setCategory(3);
            img.setMinWidth(width);
            img.setMinHeight(height);
            if (width > 0 && height > 0) {
                ImageSpec cdnSource = ImageSpec.forWidthHeight(width,height,0);
                cdnSource.setQuality(90);
                img.setCdnSource(cdnSource);
            }
        }
        return img;
    }

    /**
     * A maxLength of 0 or less leaves the image without a CDN spec.
     */
    public static MarketImage loadCornerImage(String url, int maxLength) {
        MarketImage img = MarketImage.getImage(url);
        if (img != null) {
            img.setCategory(4);
            if (maxLength > 0) {
                ImageSpec cdnSource =ImageSpec.forMaxLength(maxLength,0);
                cdnSource.setQuality(90);
                img.setCdnSource(cdnSource);
            }
        }
        return img;
    }

    /**
     * Shared by both icon loaders; the corner-radius dimension is read on each call and passed to
     * forWidth with 1, and unlike the public loaders no quality is set.
     */
    private static MarketImage loadDefaultImage(String url) {
        MarketImage img = MarketImage.getImage(url);
        if (img != null) {
            img.setCategory(1);
            int radius = ToastUtils.getContext().getResources().getDimensionPixelSize(R.dimen.category_icon_corner_radius);
            if (radius > 0) {
                img.setCdnSource(ImageSpec.forWidth(radius,1));
            }
        }
        return img;
    }

    /**
     * appInfo must be non-null; the main entry takes precedence over iconUrl when present.
     */
    public static MarketImage loadAppIcon(AppInfo appInfo) {
        String iconPath = appInfo.hasMainEntry() ? appInfo.getMainEntry() : appInfo.iconUrl;
        return loadDefaultImage(iconPath);
    }

    public static MarketImage loadAppInfoIcon(Category categoryInfo) {
        String iconPath = categoryInfo.hasMainImage() ? categoryInfo.getMainImage() : categoryInfo.mIcon;
        return loadDefaultImage(iconPath);
    }

    /**
     * Opening through a TypedValue lets decodeResourceStream see the resource's density. Any
     * exception is swallowed and gives null, and the stream is closed on every path.
     */
    public static Bitmap decodeResource(int id, Rect padding, BitmapFactory.Options opts) {
        Bitmap result = null;
        InputStream inputStream = null;
        try {
            TypedValue value = new TypedValue();
            inputStream = resources.openRawResource(id, value);
            result = BitmapFactory.decodeResourceStream(resources, value, inputStream, padding, opts);
        } catch (Exception e) {

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // A failed decode into opts.inBitmap would otherwise look like an ordinary null result, so
        // it becomes an exception telling the caller the target bitmap was not filled.
        if (result == null && opts != null && opts.inBitmap != null) {
            throw new IllegalArgumentException("Problem decoding into existing bitmap");
        }
        return result;
    }
}
