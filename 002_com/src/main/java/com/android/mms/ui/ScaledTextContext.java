/*
 * Application-wide singleton context that holds the message text size. It reads a base size from
 * resources and observes the system "ui_mode_scale" setting. Its refresh method computes a scaled
 * size for the attached activity and passes changes to the scale helper and to the activity's
 * TextSizeable listener. Under the build customization flag it also creates a TextSizeUpdater and
 * a MultiTouchScaleDetector, so touches routed through dispatchTouchEvent can change the size.
 * refresh does nothing until attachActivity has supplied a context.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;

import com.android.mms.MmsApp;
import com.miui.selterix.R;

public class ScaledTextContext extends ContextWrapper {
    /**
     * Created by the first getInstance call and then returned by every later call.
     */
    private static ScaledTextContext instance;
    /**
     * Zero means no size has been computed for the current activity yet; refresh compares against
     * this value.
     */
    float textSize;
    TextSizeable activityListener;
    Context activityContext;
    private float baseTextSize;
    private TextScaleListener scaleHelper;
    private MultiTouchScaleDetector touchHandler;

    public static ScaledTextContext getInstance() {
        if (instance == null) {
            instance = new ScaledTextContext(MmsApp.getApplication());
        }
        return instance;
    }

    private ScaledTextContext(Context base) {
        super(base);
        // Without the flag, scaleHelper and touchHandler stay null, and every use of them below is
        // skipped.
        if (normerio.miui.os.Build.IS_CM_CUSTOMIZATION) {
            this.scaleHelper = new TextSizeUpdater(this);
            this.touchHandler = new MultiTouchScaleDetector(this.scaleHelper);
        }
        initScale(base);
    }

    public float getTextSize() {
        return this.textSize;
    }

    public float getBaseTextSize() {
        return this.baseTextSize;
    }

    private void initScale(Context context) {
        this.baseTextSize = context.getResources().getDimension(R.dimen.v5_text_font_size_primary);
        MessageUtils.initTextScale(context, this.baseTextSize);
        // The observer's Handler is created on the thread that builds this instance.
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor("ui_mode_scale"), false, new ContentChangeObserver(this, new Handler()));
    }

    public void attachActivity(TextSizeable activity, Activity touchActivity) {
        this.activityListener = activity;
        if (this.touchHandler != null) {
            this.touchHandler.setActivity(touchActivity);
        }
        updateContext(touchActivity);
    }

    private void updateContext(Context context) {
        this.activityContext = context;
        // With a null context, the previous textSize is kept but still pushed to the helper.
        if (this.activityContext != null) {
            // Resetting to zero makes the next refresh see a change and notify both listeners,
            // even if the new size equals the old one.
            this.textSize = 0.0f;
            if (this.scaleHelper != null) {
                this.scaleHelper.setContext(this.activityContext);
            }
        }
        if (this.scaleHelper != null) {
            this.scaleHelper.setTextSize(this.textSize);
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns false when gestures are not set up, leaving the event unconsumed.
        return this.touchHandler != null ? this.touchHandler.onTouchEvent(ev) : false;
    }

    public void refresh() {
        if (this.activityContext != null) {
            float newSize = MessageUtils.getScaledTextSize(this.activityContext, this.baseTextSize);
            // A scaled size of zero falls back to the activity's own resource dimension.
            if (newSize == 0.0f) {
                newSize = this.activityContext.getResources().getDimension(R.dimen.v5_text_font_size_primary);
            }
            // The helper and the activity listener are only called when the size actually changes.
            if (this.textSize != newSize) {
                this.textSize = newSize;
                if (this.scaleHelper != null) {
                    this.scaleHelper.setTextSize(this.textSize);
                }
                if (this.activityListener != null) {
                    this.activityListener.setTextSize(this.textSize);
                }
            }
        }
    }
}
