/*
 * View group that places its children row by row in a fixed grid of equal cells, with child i
 * going to row i / columns and column i % columns. The grid's size comes from set, which both the
 * measure and layout passes read. When a layout listener is registered, the first onLayout only
 * records its bounds. The first onDraw then calls the listener, re-measures the children and lays
 * them out, and a flag makes this happen once, after which onLayout places children directly.
 */
package com.android.mms.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class StaticGridView extends ViewGroup {
    private int cellHeight;
    private int cellWidth;
    private int columns;
    private boolean childrenLaidOut = false;
    private StaticGridCallback layoutListener = null;
    private int rows;
    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;

    public StaticGridView(Context context, int rows, int columns, int cellWidth, int cellHeight) {
        super(context);
        set(rows, columns, cellWidth, cellHeight);
        // setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and the
        // deferred first layout runs from onDraw.
        setDrawingCacheEnabled(true);
        setWillNotDraw(false);
    }

    public StaticGridView(Context context, AttributeSet set) {
        super(context, set);
    }

    public void set(int rows, int columns, int cellWidth, int cellHeight) {
        // Make sure the dimensions are at least 1 to avoid zero division.
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.cellHeight = Math.max(1, cellHeight);
        this.cellWidth = Math.max(1, cellWidth);
    }

    public void setLayoutListener(StaticGridCallback callback) {
        layoutListener = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureDimension(widthMeasureSpec, columns * cellWidth),
                measureDimension(heightMeasureSpec, rows * cellHeight));

        // Pre-measure all the child views with the specified cell sizes.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        measureChildren(childWidthSpec, childHeightSpec);
    }

    /**
     * Resolves one axis: UNSPECIFIED takes the grid size, AT_MOST the smaller of grid and limit,
     * EXACTLY the limit. For example, 3 columns of 100 under AT_MOST 250 gives 250.
     */
    int measureDimension(int measureSpec, int specifiedSize) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED: {
                result = specifiedSize;
                break;
            }
            case MeasureSpec.AT_MOST: {
                result = Math.min(specifiedSize, specSize);
                break;
            }
            case MeasureSpec.EXACTLY: {
                result = specSize;
                break;
            }
        }
        return result;
    }

    /**
     * For index 5 with 3 columns and 100 by 50 cells, row is 1 and column 2, so the child spans
     * 200,50 to 300,100 in this view's coordinates.
     */
    protected void layoutChild(int childIndex) {
        int row = childIndex / columns;
        int column = childIndex % columns;
        View child = getChildAt(childIndex);
        // Place the child view in its grid cell.
        child.layout(cellWidth * column, cellHeight * row,
                cellWidth * (column + 1), cellHeight * (row + 1));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lays out at once if the deferred pass already ran or no listener is waiting for it.
        if (childrenLaidOut || layoutListener == null) {
            layoutChildren(l, t, r, b);
        } else {
            // layoutChildren() will be called by onDraw().
            mLeft = l;
            mTop = t;
            mRight = r;
            mBottom = b;
        }
    }

    protected void layoutChildren(int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            layoutChild(i);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The flag is set before calling the listener so that a layout it triggers places children
        // directly instead of deferring again.
        if (!childrenLaidOut && layoutListener != null) {
            childrenLaidOut = true;
            layoutListener.onLayout(this);
            // Pre-measure all the child views with the specified cell sizes.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
            // Measuring again here covers any children the listener added after the last
            // onMeasure.
            measureChildren(childWidthSpec, childHeightSpec);
            layoutChildren(mLeft, mTop, mRight, mBottom);
        }
    }
}
