/*
 * Shows a placeholder bitmap at once and then asks an AsyncImageLoader to decode a ResourceTarget
 * in the background, sized to the view when the request gives no crop size. A decoded bitmap set
 * through setImageBitmap is held by a SoftReference, so it can be shown again without decoding
 * while memory allows. Decoding starts from loadImage, from a layout that changed the bounds, or
 * from becoming visible. It only starts once a decoder and request are set and the view has a
 * non-zero size. Hiding the view clears the shown bitmap but keeps the soft cache, so showing it
 * again can restore the bitmap directly.
 */
package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

import miui.mihome.resourcebrowser.util.AsyncImageLoader;
import miui.mihome.resourcebrowser.util.ResourceTarget;

public class AsyncDecodeImageView extends ImageView {
    /**
     * Stays null until setDecoder is called, and nothing is decoded while it is null.
     */
    AsyncImageLoader decoder;
    private Bitmap defaultBitmap;
    ResourceTarget request;
    /**
     * Cleared whenever a new request is accepted, so a stale bitmap from the previous request is
     * never reused.
     */
    private SoftReference<Bitmap> softBitmap;

    public AsyncDecodeImageView(Context context) {
        super(context);
    }

    public AsyncDecodeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncDecodeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDecoder(AsyncImageLoader decoder) {
        this.decoder = decoder;
    }

    public void setDefaultBitmap(Bitmap defaultBitmap) {
        this.defaultBitmap = defaultBitmap;
    }

    public void loadImage(ResourceTarget request) {
        loadImage(request, null);
    }

    public void loadImage(ResourceTarget request, Bitmap defaultBitmap) {
        // The request is skipped only when a cached bitmap is still alive and the new request
        // matches the current one; a null request always resets the view.
        if (this.softBitmap == null || this.softBitmap.get() == null || request == null || !request.isSameAs(this.request)) {
            this.request = request;
            if (defaultBitmap != null) {
                // The placeholder goes through super so the override does not store it in
                // softBitmap as if it were a decoded result.
                super.setImageBitmap(defaultBitmap);
                this.softBitmap = null;
            } else {
                super.setImageBitmap(this.defaultBitmap);
                this.softBitmap = null;
            }
            loadImageIfNeeded();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            loadImageIfNeeded();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 0 is View.VISIBLE; any other visibility drops the displayed bitmap while softBitmap
        // keeps its reference.
        if (visibility == 0) {
            loadImageIfNeeded();
        } else {
            super.setImageBitmap(null);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Every bitmap passed here becomes the soft cache that loadImage and loadImageIfNeeded
        // check before decoding again.
        this.softBitmap = new SoftReference<>(bitmap);
    }

    private void loadImageIfNeeded() {
        Bitmap bitmap = this.softBitmap != null ? this.softBitmap.get() : null;
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else if (this.decoder != null && this.request != null && getHeight() > 0 && getWidth() > 0) {
            ResourceTarget request = this.request;
            // Without an explicit crop size, decode to this view's size unless it wraps its content
            if ((this.request.cropHeight <= 0 || this.request.cropWidth <= 0) && getLayoutParams() != null && getLayoutParams().width != -2 && getLayoutParams().height != -2) {
                // The crop size goes on a clone, so the caller's request keeps its zero crop size,
                // e.g. a 300x200 view sends a copy with cropWidth 300 and cropHeight 200.
                request = this.request.clone();
                request.cropHeight = getHeight();
                request.cropWidth = getWidth();
            }
            this.decoder.decodeImageAsync(request, new ImageDecodeCallback(this));
        }
    }
}
