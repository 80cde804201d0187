package miui.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Puts a photo in a frame: the background drawable, then the photo cut to the mask drawable's
 * shape, then the foreground drawable, all at the background's size (the photo's when the
 * background has none). A resource id of 0 leaves that layer out.
 */
public final class ImageComposer {
    private ImageComposer() {
    }

    public static Bitmap compose(Resources res, Bitmap photo, int bgId, int maskId, int fgId) {
        Drawable bg = bgId == 0 ? null : res.getDrawable(bgId);
        int w = bg != null && bg.getIntrinsicWidth() > 0 ? bg.getIntrinsicWidth() : photo.getWidth();
        int h = bg != null && bg.getIntrinsicHeight() > 0 ? bg.getIntrinsicHeight() : photo.getHeight();
        Rect bounds = new Rect(0, 0, w, h);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        if (bg != null) {
            bg.setBounds(bounds);
            bg.draw(canvas);
        }
        Bitmap layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(layer);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        layerCanvas.drawBitmap(photo, null, bounds, paint);
        if (maskId != 0) {
            Drawable mask = res.getDrawable(maskId);
            Bitmap maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mask.setBounds(bounds);
            mask.draw(new Canvas(maskBitmap));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            layerCanvas.drawBitmap(maskBitmap, 0, 0, paint);
            paint.setXfermode(null);
            maskBitmap.recycle();
        }
        canvas.drawBitmap(layer, 0, 0, null);
        layer.recycle();
        if (fgId != 0) {
            Drawable fg = res.getDrawable(fgId);
            fg.setBounds(bounds);
            fg.draw(canvas);
        }
        return out;
    }
}
