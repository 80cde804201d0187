package com.android.launcher2;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * One screen's grid of ResConfig.getCellCountX() x getCellCountY() cells. Each child sits in the
 * cells that its CellLayoutParams name; the grid keeps which cells are taken. A touch sets the
 * layout's tag to the CellInfo of the touched cell (with the child there, if any), which the
 * launcher reads on a long press.
 */
public class CellLayout extends ViewGroup {
    /** Gaps between cells, the same on every screen. */
    public static int mWidthGap;
    public static int mHeightGap;

    private final int mCountX;
    private final int mCountY;
    private boolean[][] mOccupied;
    private View mPreRemoved; // lifted by a drag, its cells already freed
    private long mScreenId = -1;
    private boolean mDropAnimating;
    private final Rect mRect = new Rect();
    // State of a drag's wave, shrink and check, read by the CellLayout* listeners and tasks.
    View dragView;
    float scaleX = 1.0f;
    float scaleY = 1.0f;
    static int[] waveTable;
    boolean checkPending;
    boolean isDragging;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCountX = Math.max(1, ResConfig.getCellCountX());
        mCountY = Math.max(1, ResConfig.getCellCountY());
        mOccupied = new boolean[mCountX][mCountY];
        setTag(new CellInfo());
    }

    public long getScreenId() {
        return mScreenId;
    }

    public void setScreenId(long screenId) {
        mScreenId = screenId;
    }

    public int getCountX() {
        return mCountX;
    }

    public int getCountY() {
        return mCountY;
    }

    private int cellWidth() {
        return ResConfig.getCellWidth() > 0 ? ResConfig.getCellWidth()
                : (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / mCountX;
    }

    private int cellHeight() {
        return ResConfig.getCellHeight() > 0 ? ResConfig.getCellHeight()
                : (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / mCountY;
    }

    /** Adds the view in the cells (cellX, cellY) to (cellX + spanX - 1, cellY + spanY - 1). */
    public void addView(View child, int cellX, int cellY, int spanX, int spanY) {
        addView(child, new CellLayoutParams(cellX, cellY, spanX, spanY));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        markCells(child, true);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mPreRemoved) {
            mPreRemoved = null; // its cells were freed when it was lifted, and another item may stand in them now
        } else {
            markCells(child, false);
        }
    }

    private void markCells(View child, boolean occupied) {
        if (!(child.getLayoutParams() instanceof CellLayoutParams)) {
            return;
        }
        CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
        for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan; y++) {
                if (x >= 0 && y >= 0 && x < mCountX && y < mCountY) {
                    mOccupied[x][y] = occupied;
                }
            }
        }
    }

    /** Frees the cells of a view that is about to be removed, so that a drop may take them. */
    public void preRemoveView(View view) {
        markCells(view, false);
        mPreRemoved = view;
    }

    /** Removes the view of the item. */
    /**
     * Drops the positions kept for undoing a reorder while an item is dragged; this layout moves
     * its items at once and keeps none.
     */
    public void clearBackupLayout() {
    }

    public void removeChild(ItemInfo item) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).getTag() == item) {
                removeViewAt(i);
                return;
            }
        }
    }

    private boolean isVacant(int cellX, int cellY, int spanX, int spanY) {
        if (cellX < 0 || cellY < 0 || cellX + spanX > mCountX || cellY + spanY > mCountY) {
            return false;
        }
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (mOccupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The free area of spanX x spanY cells nearest to the cell (cellX, cellY), as {x, y} of its
     * first cell; null when none is free. With ignoreOccupied the nearest area is given even if
     * taken.
     */
    public int[] findNearestVacantAreaByCellPos(int cellX, int cellY, int spanX, int spanY, boolean ignoreOccupied) {
        int[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int y = 0; y + spanY <= mCountY; y++) {
            for (int x = 0; x + spanX <= mCountX; x++) {
                if (!ignoreOccupied && !isVacant(x, y, spanX, spanY)) {
                    continue;
                }
                double distance = Math.hypot(x - cellX, y - cellY);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new int[] { x, y };
                }
            }
        }
        return best;
    }

    /** The first free cell, row by row, from (cellX, cellY) on; null when the rest is full. */
    public CellInfo findEmptyCell(int cellX, int cellY) {
        for (int y = cellY; y < mCountY; y++) {
            for (int x = y == cellY ? cellX : 0; x < mCountX; x++) {
                if (!mOccupied[x][y]) {
                    CellInfo info = new CellInfo();
                    info.cellX = x;
                    info.cellY = y;
                    info.screenId = mScreenId;
                    return info;
                }
            }
        }
        return null;
    }

    public CellInfo findEmptyCell() {
        return findEmptyCell(0, 0);
    }

    /**
     * Moves the 1 x 1 items up and left, in reading order, so that no free cell is left before
     * one of them; larger items keep their place. Moved items are saved.
     */
    public void alignIconsToTop() {
        java.util.ArrayList<View> icons = new java.util.ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            if (lp.cellHSpan == 1 && lp.cellVSpan == 1 && child.getTag() instanceof ItemInfo) {
                icons.add(child);
            }
        }
        java.util.Collections.sort(icons, (a, b) -> {
            CellLayoutParams la = (CellLayoutParams) a.getLayoutParams();
            CellLayoutParams lb = (CellLayoutParams) b.getLayoutParams();
            return la.cellY != lb.cellY ? la.cellY - lb.cellY : la.cellX - lb.cellX;
        });
        for (View icon : icons) {
            markCells(icon, false);
        }
        for (View icon : icons) {
            CellInfo cell = findEmptyCell();
            CellLayoutParams lp = (CellLayoutParams) icon.getLayoutParams();
            lp.cellX = cell.cellX;
            lp.cellY = cell.cellY;
            markCells(icon, true);
            ItemInfo info = (ItemInfo) icon.getTag();
            if (info.cellX != lp.cellX || info.cellY != lp.cellY) {
                LauncherModel.moveItemInDatabase(getContext(), info, info.container, mScreenId, lp.cellX, lp.cellY);
            }
        }
        requestLayout();
    }

    /** The first icon in reading order, which a guide points at; null when the layout has none. */
    public View getPopView() {
        View first = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ItemIcon)) {
                continue;
            }
            CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            CellLayoutParams best = first == null ? null : (CellLayoutParams) first.getLayoutParams();
            if (best == null || lp.cellY < best.cellY || lp.cellY == best.cellY && lp.cellX < best.cellX) {
                first = child;
            }
        }
        return first;
    }

    public boolean isDropAnimating() {
        return mDropAnimating;
    }

    /** Scales a child from (fromX, fromY) to (toX, toY) and keeps it there, where views cannot scale. */
    Animation createAnimation(float fromX, float toX, float fromY, float toY) {
        Animation animation = new ScaleAnimation(fromX, toX, fromY, toY);
        animation.setFillAfter(true);
        return animation;
    }

    /** Whether the child takes part in the shrink: only shown ones do. */
    boolean shouldAnimate(View child) {
        return child.getVisibility() == VISIBLE;
    }

    /** Pulses the view once, to show where an item is. */
    public static void highlightView(View view) {
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f));
        pulse.setDuration(600);
        pulse.start();
    }

    public void highlightItem(long itemId) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getTag() instanceof ItemInfo && ((ItemInfo) child.getTag()).id == itemId) {
                highlightView(child);
                return;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            CellInfo info = new CellInfo();
            info.screenId = mScreenId;
            int x = (int) ev.getX() + getScrollX();
            int y = (int) ev.getY() + getScrollY();
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                child.getHitRect(mRect);
                if (child.getVisibility() == VISIBLE && mRect.contains(x, y)) {
                    CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
                    info.cell = child;
                    info.cellX = lp.cellX;
                    info.cellY = lp.cellY;
                    info.spanX = lp.cellHSpan;
                    info.spanY = lp.cellVSpan;
                    break;
                }
            }
            if (info.cell == null) {
                info.cellX = Math.min(mCountX - 1, Math.max(0, (x - getPaddingLeft()) / Math.max(1, cellWidth() + mWidthGap)));
                info.cellY = Math.min(mCountY - 1, Math.max(0, (y - getPaddingTop()) / Math.max(1, cellHeight() + mHeightGap)));
            }
            setTag(info);
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int cellWidth = cellWidth();
        int cellHeight = cellHeight();
        if (mCountX > 1) {
            mWidthGap = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - mCountX * cellWidth) / (mCountX - 1));
        }
        if (mCountY > 1) {
            mHeightGap = Math.max(0, (height - getPaddingTop() - getPaddingBottom() - mCountY * cellHeight) / (mCountY - 1));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            int w = lp.cellHSpan * cellWidth + (lp.cellHSpan - 1) * mWidthGap;
            int h = lp.cellVSpan * cellHeight + (lp.cellVSpan - 1) * mHeightGap;
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = cellWidth();
        int cellHeight = cellHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.cellX * (cellWidth + mWidthGap);
            int top = getPaddingTop() + lp.cellY * (cellHeight + mHeightGap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CellLayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new CellLayoutParams(0, 0, 1, 1);
    }
}
