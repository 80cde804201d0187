/*
 * ImageView that receives image-loader results and remembers which request produced its current
 * drawable. getCachedDrawable returns the current drawable only when the asked key equals that
 * request's key, and null otherwise, so a repeated load can reuse what is already shown.
 */
package com.android.launcher2.mirecommend.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xiaomi.common.library.imageloader.ImageRequest;
import com.xiaomi.common.library.imageloader.ImageResult;
import com.xiaomi.common.library.imageloader.ImageTarget;

public class MiRecommendIconView extends ImageView implements ImageTarget {
    private ImageRequest mKey;

    public MiRecommendIconView(Context context) {
        super(context);
    }

    public MiRecommendIconView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MiRecommendIconView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void onImageLoaded(ImageResult iconHost) {
        // A null result leaves both the image and the remembered request unchanged.
        if (iconHost != null) {
            this.setImageDrawable(iconHost.mDrawable);
            this.mKey = iconHost.request;
        }

    }

    @Override
    public Drawable getCachedDrawable(ImageRequest key) {
        Drawable drawable = null;
        if (this.mKey != null && this.mKey.getKey().equals(key.getKey())) {
            drawable = this.getDrawable();
        }
        return drawable;
    }

}
