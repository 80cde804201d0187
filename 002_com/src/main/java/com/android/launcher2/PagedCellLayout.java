/*
 * Lays out up to mPageSize children in a fixed grid of equal cells centred in the view, with
 * mCountY cells across and mCountX down, in row-major or column-major order. It also drives drag
 * reordering: moveItemTo turns a pointer position into a cell index and waits until the pointer
 * has rested on a new cell. moveChild then shifts the children between the old and new index, and
 * animateReorder slides each one in from its previous cell. transferChild swaps children with
 * another layout at either end, and animateZoom scales and moves the whole layout relative to one
 * child, which stays hidden meanwhile.
 */
package com.android.launcher2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class PagedCellLayout extends ViewGroup
{
    protected int mCellHeight;
    protected int mCellWidth;
    /**
     * mCountX is the number of cells down and mCountY the number across, as onLayout and
     * pointToPosition use them.
     */
    protected int mCountX;
    protected int mCountY;
    /**
     * When true, consecutive indexes fill across first; otherwise they fill down first.
     */
    protected boolean mRowMajor;
    /**
     * Margins that centre the grid; set in onLayout and used by every position mapping.
     */
    protected int mLeftOffset;
    protected int mTopOffset;
    protected int mPageSize;
    /**
     * The cell the pointer is waiting on before a move, or -1 when there is none.
     */
    private int mPendingIndex;
    /**
     * The time at which mPendingIndex was last set.
     */
    private long mLastSwitchTime;
    private View mAnimatingChild;
    private Animation.AnimationListener mAnimationListener;
    /**
     * Set when a reorder animation starts; isAnimating returns it.
     */
    boolean mAnimating;
    /**
     * The last distance forwarded, so repeated equal values are skipped.
     */
    private float mCameraDistance;
    
    public PagedCellLayout(final Context context, final int countX, final int countY, final int cellWidth, final int cellHeight, final boolean rowMajor) {
        super(context);
        this.mPendingIndex = -1;
        this.mAnimating = false;
        this.mCameraDistance = 0.0f;
        // Counts and cell sizes are clamped to at least 1, so the mapping divisions never divide
        // by zero and a page holds at least one child.
        this.mCountX = Math.max(1, countX);
        this.mCountY = Math.max(1, countY);
        this.mCellHeight = Math.max(1, cellHeight);
        this.mCellWidth = Math.max(1, cellWidth);
        this.mPageSize = this.mCountX * this.mCountY;
        this.mRowMajor = rowMajor;
    }
    
    /**
     * Takes whatever size the specs offer, regardless of their mode.
     */
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        this.setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        // Every child measures exactly one cell.
        this.measureChildren(View.MeasureSpec.makeMeasureSpec(this.mCellWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.mCellHeight, View.MeasureSpec.EXACTLY));
    }
    
    /**
     * getChildRow gives the horizontal cell and getChildColumn the vertical one. With 4 across and
     * 3 down, index 5 lands 1 across and 1 down in row-major order, but 1 across and 2 down in
     * column-major order.
     */
    protected void layoutChild(final int index) {
        final int childColumn = this.getChildColumn(index);
        final int childRow = this.getChildRow(index);
        final View childAt = this.getChildAt(index);
        final int left = this.mLeftOffset + this.mCellWidth * childRow;
        final int top = this.mTopOffset + this.mCellHeight * childColumn;
        final int right = this.mLeftOffset + (childRow + 1) * this.mCellWidth;
        final int bottom = this.mTopOffset + (childColumn + 1) * this.mCellHeight;
        childAt.layout(left, top, right, bottom);
    }
    
    /**
     * With no children nothing is laid out, so the offsets keep their old values.
     */
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int childCount = this.getChildCount();
        if (childCount != 0) {
            // Half the leftover space: a view 1000 wide with four cells of 200 gives 100, and a
            // grid wider than the view gives a negative offset.
            this.mLeftOffset = (r - l - this.mCellWidth * this.mCountY) / 2;
            this.mTopOffset = (b - t - this.mCellHeight * this.mCountX) / 2;
            for (int i = 0; i < childCount; ++i) {
                this.layoutChild(i);
            }
        }
    }
    
    public void addView(final View view, final int index, final ViewGroup.LayoutParams layoutParams) {
        // The addView overloads without an index or params reach this check too; addViewInLayout
        // bypasses it, and moveChild and transferChild remove a child first.
        if (this.getChildCount() >= this.mPageSize) {
            throw new IllegalArgumentException(String.format("ScreenViewItem only support %d children.", this.mPageSize));
        }
        super.addView(view, index, layoutParams);
    }
    
    /**
     * Scales the whole layout between normal size and a factor derived from the view width,
     * shifted by the given child's position; zoomIn runs from the enlarged state to normal with
     * deceleration, and zooming out runs the reverse with acceleration.
     */
    public void animateZoom(final boolean zoomIn, final int duration, final int index, final Animation.AnimationListener mAnimationListener) {
        BaseInterpolator interpolator;
        if (zoomIn) {
            interpolator = new DecelerateInterpolator();
        }
        else {
            interpolator = new AccelerateInterpolator();
        }
        this.mAnimatingChild = this.getChildAt(index);
        this.mAnimationListener = mAnimationListener;
        // A width of 900, a cell width of 400 and a left offset of 50 give 900 / 300 = 3.
        final float scale = (float)this.getWidth() / (this.mCellWidth - 2 * this.mLeftOffset);
        float fromScale;
        if (zoomIn) {
            fromScale = scale;
        }
        else {
            fromScale = 1.0f;
        }
        float toScale;
        if (zoomIn) {
            toScale = 1.0f;
        }
        else {
            toScale = scale;
        }
        // The child's width is halved in integer math; with scale 3, a child at left 200 and 100
        // wide gives -650.
        final float deltaX = -this.mAnimatingChild.getLeft() * scale - this.mAnimatingChild.getWidth() / 2;
        final float deltaY = -this.mAnimatingChild.getTop() * scale;
        // This constructor takes an absolute pivot, so scaling is about a point half a pixel from
        // the top-left corner.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, 0.5f, 0.5f);
        TranslateAnimation translateAnimation;
        if (zoomIn) {
            translateAnimation = new TranslateAnimation(deltaX, 0.0f, deltaY, 0.0f);
        }
        else {
            translateAnimation = new TranslateAnimation(0.0f, deltaX, 0.0f, deltaY);
        }
        // Passing true makes both animations use the set's interpolator.
        final AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(scaleAnimation);
        animation.addAnimation(translateAnimation);
        animation.setDuration((long)duration);
        animation.setInterpolator(interpolator);
        this.startAnimation(animation);
    }
    
    /**
     * Forwards the start to the stored listener with a null Animation; mAnimatingChild stays set
     * after the first zoom, so later animations of this layout are forwarded too.
     */
    protected void onAnimationStart() {
        super.onAnimationStart();
        if (this.mAnimatingChild != null) {
            this.mAnimationListener.onAnimationStart((Animation)null);
            for (int i = 0; i < this.getChildCount(); ++i) {
                // The zooming child is hidden while the layout
                // itself animates.
                this.getChildAt(i).setVisibility((this.mAnimatingChild == this.getChildAt(i)) ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }
    
    /**
     * Forwards the end with a null Animation and makes every child visible again.
     */
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (this.mAnimatingChild != null) {
            this.mAnimationListener.onAnimationEnd((Animation)null);
            for (int i = 0; i < this.getChildCount(); ++i) {
                this.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
    }
    
    public boolean isAnimating() {
        return this.mAnimating;
    }
    
    /**
     * Slides each child from index from up to but not including to, starting at the cell of the
     * next index and moving to its own, which matches the shift moveChild has just made.
     */
    public void animateReorder(final int duration, final int from, final int to) {
        final DecelerateInterpolator interpolator = new DecelerateInterpolator();
        int step;
        if (from < to) {
            step = 1;
        }
        else {
            step = -1;
        }
        View animation = null;
        for (int i = from; i != to; i += step) {
            final TranslateAnimation animation2 = new TranslateAnimation((float)(this.mCellWidth * (this.getChildRow(i + step) - this.getChildRow(i))), 0.0f, (float)(this.mCellHeight * (this.getChildColumn(i + step) - this.getChildColumn(i))), 0.0f);
            animation2.setDuration(duration);
            animation2.setInterpolator(interpolator);
            // Children nearer to start later: going from 1 to 4 gives offsets of 60, 40 and 20 ms
            // for indexes 1, 2 and 3.
            animation2.setStartOffset(Math.abs(i - to) * 20);
            if (animation == null) {
                animation = this.getChildAt(i);
            }
            this.getChildAt(i).startAnimation(animation2);
        }
        if (animation != null) {
            // Set only when at least one child animated; the listener goes on the first animation
            // started, which has the longest start offset.
            this.mAnimating = true;
            animation.getAnimation().setAnimationListener(new AnimationFlagResetListener(this));
        }
    }
    
    /**
     * Moves the child at from to index to, relayouts the children that shifted and animates them;
     * the moved child itself is not laid out here. Equal indexes do nothing, not even clearing
     * mPendingIndex.
     */
    public void moveChild(final int duration, final int from, final int to) {
    	if (from != to) {
            // Clears running animations so the new offsets do not combine with those of an earlier
            // reorder.
            for (int i = this.getChildCount() - 1; i >= 0; --i) {
            	getChildAt(i).clearAnimation();
            }
            final View child = this.getChildAt(from);
            // Removing and re-inserting without a layout pass keeps the other children's current
            // bounds until layoutChild below.
            this.removeViewsInLayout(from, 1);
            this.addViewInLayout(child, to, this.generateDefaultLayoutParams(), true);
            int step;
            if (from < to) {
                step = 1;
            }
            else {
                step = -1;
            }
            for (int k = from; k != to; k += step) {
            	layoutChild(k);
            }
            animateReorder(duration, from, to);
            invalidate();
            this.mPendingIndex = -1;
        }
    }
    
    /**
     * Handles one drag step: it finds the cell under x, y, moves the dragged child there once the
     * pointer has rested long enough, lays that child out centred on the pointer and returns its
     * index.
     */
    public int moveItemTo(final int duration, final int index, final int x, final int y) {
        // A position past the last child clamps to the last index, and a miss between cell centres
        // (-1) keeps the current index.
        int position = Math.min(this.pointToPosition(x, y), this.getChildCount() - 1);
        if (position < 0) {
            position = index;
        }
        int target = position;
        if (position != index) {
            // The new position only takes effect once the pointer has rested there long enough
            if (this.mPendingIndex >= 0 && this.mPendingIndex == position) {
                // For example, if the pointer reaches cell 3 from index 1 at 0 ms, cell 3 becomes
                // pending and nothing moves; at 50 ms it still waits; at 120 ms the child moves
                // and moveChild clears the pending cell.
                if (System.currentTimeMillis() - this.mLastSwitchTime < 100L) {
                    target = index;
                }
            }
            else {
                this.mLastSwitchTime = System.currentTimeMillis();
                this.mPendingIndex = position;
                target = index;
            }
        }
        this.moveChild(duration, index, target);
        // Centres the dragged child on the pointer: an x of 300 with cells 200 wide gives a left
        // of 200.
        final int left = x - this.mCellWidth / 2;
        final int top = y - this.mCellHeight / 2;
        final View child = this.getChildAt(target);
        child.layout(left, top, child.getWidth() + left, child.getHeight() + top);
        this.invalidate();
        return target;
    }
    
    /**
     * Takes the child at index from the other layout, pushes this layout's first or last child
     * across to the other's end or front, and inserts the taken child in the slot it left; both
     * child counts stay unchanged.
     */
    public int transferChild(final boolean atStart, final PagedCellLayout pagedCellLayout, final int index) {
        final View child = pagedCellLayout.getChildAt(index);
        pagedCellLayout.removeView(child);
        int childCount;
        if (atStart) {
            final View child2 = this.getChildAt(0);
            this.removeViewInLayout(child2);
            pagedCellLayout.addView(child2);
            // addViewInLayout skips both the layout request and the size check, so the new child
            // is not placed until something such as relayoutChild lays it out.
            this.addViewInLayout(child, 0, this.generateDefaultLayoutParams(), true);
            childCount = 0;
        }
        else {
            final View child3 = this.getChildAt(-1 + this.getChildCount());
            this.removeViewInLayout(child3);
            pagedCellLayout.addView(child3, 0);
            this.addViewInLayout(child, -1, this.generateDefaultLayoutParams(), true);
            childCount = this.getChildCount() - 1;
        }
        // The taken child's new index: 0 at the start, otherwise the last index.
        return childCount;
    }
    
    public void relayoutChild(final int index) {
        this.layoutChild(index);
    }
    
    /**
     * Searches from the last child down, so the child drawn on top wins when hit rects overlap;
     * returns -1 when no child contains the point.
     */
    public int pointToChild(final int x, final int y) {
        final Rect rect = new Rect();
        int i = -1 + this.getChildCount();
        while (i >= 0) {
            this.getChildAt(i).getHitRect(rect);
            if (rect.contains(x, y)) {
                return i;
            }
            --i;
        }
        return -1;
    }
    
    /**
     * Maps a point to a grid index. Inside the grid only the middle part of a cell counts; outside
     * it the nearest edge cell is used, with no centre test.
     */
    private int pointToPosition(final int x, final int y) {
        final int localX = x - this.mLeftOffset;
        final int localY = y - this.mTopOffset;
        final int row = localY / this.mCellHeight;
        final int column = localX / this.mCellWidth;
        if (localX >= 0 && localY >= 0 && column < this.mCountY && row < this.mCountX) {
            // Only points near the centre of a cell count as a hit
            if (Math.abs(localX % this.mCellWidth - this.mCellWidth / 2) * 7 > this.mCellWidth * 3 || Math.abs(localY % this.mCellHeight - this.mCellHeight / 2) * 7 > this.mCellHeight * 3) {
                return -1;
            }
            return this.getIndexFor(row, column);
        }
        // A row or column past an edge clamps to that edge, so a point left of the grid picks the
        // first column.
        final int clampedRow = Math.max(0, Math.min(row, this.mCountX - 1));
        final int clampedColumn = Math.max(0, Math.min(column, this.mCountY - 1));
        return this.getIndexFor(clampedRow, clampedColumn);
    }
    
    /**
     * The vertical cell of an index, always below mCountX.
     */
    private int getChildColumn(final int index) {
        int value;
        if (this.mRowMajor) {
            value = index / this.mCountY;
        }
        else {
            value = index % this.mCountX;
        }
        return value % this.mCountX;
    }
    
    /**
     * The horizontal cell of an index; an index of mPageSize or more moves mCountY cells further
     * across for each full page.
     */
    private int getChildRow(final int index) {
        int value;
        if (this.mRowMajor) {
            value = index % this.mCountY;
        }
        else {
            value = index / this.mCountX;
        }
        return value + index / this.mPageSize * this.mCountY;
    }
    
    /**
     * The inverse of the index mapping: with 3 down and 4 across, row 1 and column 2 give 6 in
     * row-major order and 7 in column-major order.
     */
    private int getIndexFor(final int row, final int column) {
        if (this.mRowMajor) {
            return row * this.mCountY + column;
        }
        return column * this.mCountX + row;
    }
    
    /**
     * Forwards only changed values; since the stored value starts at 0, an initial 0 is not
     * forwarded.
     */
    public void setCameraDistance(final float distance) {
        if (distance != this.mCameraDistance) {
            super.setCameraDistance(this.mCameraDistance = distance);
        }
    }
}
