/*
 * An ImageView that paints an overlay drawable over its image, switching between two overlay
 * drawables as the pressed state changes and drawing the overlay only while the view is enabled.
 */
package com.android.contacts.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class PhotoImageView extends ImageView {
    
    private Drawable mOverlay = getResources().getDrawable(2130838785);

    public PhotoImageView(Context context) {
        super(context);
    }
    
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mOverlay != null) {
            // The drawable is loaded again on every state change and the view redrawn.
            mOverlay = isPressed() ?
                    getResources().getDrawable(2130838786)
                    : getResources().getDrawable(2130838785);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEnabled() && mOverlay != null) {
            // The overlay is stretched to the view's full size on every draw.
            mOverlay.setBounds(0, 0, getWidth(), getHeight());
            mOverlay.draw(canvas);
        }
    }
}
