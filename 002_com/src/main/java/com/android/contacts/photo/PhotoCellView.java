/*
 * An image view for one grid cell that draws an overlay over its photo, switching between a normal
 * and a pressed drawable as the press state changes.
 */
package com.android.contacts.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.miui.selterix.R;

public class PhotoCellView extends ImageView {
    private Drawable mOverlay;

    public PhotoCellView(Context context) {
        super(context);
        this.mOverlay = getResources().getDrawable(R.drawable.photo_overlay_normal);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (this.mOverlay != null) {
            // The overlay is picked again from isPressed on each state change, and the view is
            // redrawn so onDraw paints the new one.
            this.mOverlay = getResources().getDrawable(isPressed() ? R.drawable.photo_overlay_pressed : R.drawable.photo_overlay_normal);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEnabled() && this.mOverlay != null) {
            // Bounds are set on every draw so the overlay covers the whole cell even after a
            // resize; a disabled cell shows the photo alone.
            this.mOverlay.setBounds(0, 0, getWidth(), getHeight());
            this.mOverlay.draw(canvas);
        }
    }
}
