package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A page of the workspace: the CellLayout of one screen. In editing mode a page may stand for a
 * screen still to be added ("new screen" mode) until an item is dropped on it. As a touch
 * translator it maps a touch on the scaled page into the layout's own coordinates.
 */
public class CellScreen extends FrameLayout implements DragController$TouchTranslator {
    /** Scale of the pages while editing. */
    private static final float SCREEN_SCALE_RATE = 0.8f;
    private final CellLayout mCellLayout;
    private boolean mEditingNewScreenMode;
    /** The page's editing action, read by CellScreenClickListener. */
    View actionView;

    public CellScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCellLayout = new CellLayout(context);
        addView(mCellLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static float getScreenScaleRate() {
        return SCREEN_SCALE_RATE;
    }

    public CellLayout getCellLayout() {
        return mCellLayout;
    }

    public boolean isEditingNewScreenMode() {
        return mEditingNewScreenMode;
    }

    public void setEditingNewScreenMode(boolean newScreenMode) {
        mEditingNewScreenMode = newScreenMode;
    }

    /** Lays the items out again after they changed cells. */
    public void updateLayout() {
        mCellLayout.requestLayout();
        invalidate();
    }

    @Override
    public void translateTouch(float[] xy) {
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        if (scaleX == 0f || scaleY == 0f) {
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // The page's pivot stays in place when it is scaled; points move away from it by 1/scale.
        float pivotX = location[0] + getPivotX() * scaleX;
        float pivotY = location[1] + getPivotY() * scaleY;
        xy[0] = pivotX + (xy[0] - pivotX) / scaleX;
        xy[1] = pivotY + (xy[1] - pivotY) / scaleY;
    }
}
