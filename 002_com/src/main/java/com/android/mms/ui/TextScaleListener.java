package com.android.mms.ui;

import android.content.Context;
import android.content.res.Resources;

import com.miui.selterix.R;

/**
 * A listener for event when user try to scale the size of text
 */
public abstract class TextScaleListener implements ItemSelectionCallback {
    private Context mContext;

    private float textSize;

    private float minTextSize;

    private float maxTextSize;

    /**
     * Context stays null and the size starts at 0. The min and max limits stay 0 until setContext
     * is called, so any scale before that clamps to 0.
     */
    public TextScaleListener() {
        this(null, 0.0f);
    }

    /**
     * Constructor
     * 
     * @param context
     * @param initialTextSize
     *            initial text size
     */
    public TextScaleListener(Context context, float initialTextSize) {
        mContext = context;
        textSize = initialTextSize;
    }

    /**
     * Set context for the listener and load the size limits
     */
    public void setContext(Context context) {
        mContext = context;
        Resources res = context.getResources();
        minTextSize = res.getDimension(R.dimen.min_scale_font_size);
        maxTextSize = res.getDimension(R.dimen.max_scale_font_size);
    }

    /**
     * Set current text size
     * 
     * @param textSize
     *            text size
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Stores the current text size as the preference.
     */
    @Override
    public void onSelectionChanged(MultiTouchScaleDetector detector) {
        // Saves whatever textSize holds now, including a value set through setTextSize.
        MessageUtils.setTextSizePreference(mContext, textSize);
    }

    /**
     * Applies the scaled text size.
     * 
     * @param detector
     * @return true if the text size changed
     */
    @Override
    public boolean canDeselect(MultiTouchScaleDetector detector) {
        float newSize = textSize * detector.getScaleFactor();
        boolean changed;

        // ignore changes that are too small
        if (textSize > 0 && Math.abs(newSize - textSize) < 0.2f) {
            changed = false;
        } else {
            // scale font size by pre-configured minimum and maximum sizes
            float baseSize = newSize < minTextSize ? minTextSize : (newSize > maxTextSize ? maxTextSize
                    : newSize);
            // Stored before applying, so the next gesture's factor multiplies the clamped value
            // and not the raw one.
            textSize = baseSize;
            applyTextSize(baseSize);
            changed = true;
        }

        return changed;
    }

    /**
     * Always accepts the gesture.
     * 
     * @param detector
     * @return true
     */
    @Override
    public boolean canSelect(MultiTouchScaleDetector detector) {
        return true;
    }

    protected abstract void applyTextSize(float size);
}
