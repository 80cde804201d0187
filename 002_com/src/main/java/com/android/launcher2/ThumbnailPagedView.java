/*
 * Lays out adapter-supplied thumbnails as a grid spread over horizontally paged screens, and lets
 * the user long-press and drag a thumbnail to reorder it, including onto another page.
 * Configuration calls only set flags and request a layout. onMeasure then computes the grid size,
 * and onLayout rebuilds the pages and applies any show or hide that was deferred. During a drag,
 * onInterceptTouchEvent starts the drag, onTouchEvent and snapToScreen move the item, and a local
 * itemOrder permutation is kept in step. On release, that permutation is handed to the adapter if
 * it changed.
 */
package com.android.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class ThumbnailPagedView extends Workspace {
    /**
     * Adds 100 ms to the system long-press delay, so a drag starts only after a press held
     * somewhat longer than a normal long click.
     */
    protected static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout() + 100;

    protected int mThumbnailWidth;
    protected int mThumbnailHeight;

    protected int mRowCountPerScreen;
    protected int mColumnCountPerScreen;
    protected int itemsPerScreen;

    /**
     * These three flags, together with mLayoutRequested, gate work until measure and layout have
     * run; applyShowState defers while any of them is set.
     */
    private boolean needsSizeUpdate = true;
    boolean mLayoutRequested = true;
    private boolean needsRebuild = true;
    private boolean pendingShow = false;
    private boolean pendingHide = false;

    private int widthMeasureSpec;
    private int heightMeasureSpec;

    protected AdapterChangeObserver dataSetObserver = new AdapterChangeObserver(this);

    private boolean mShowing = false;

    private boolean dragEnabled = false;
    /**
     * Maps each display position to an adapter position. It is reset to the identity after each
     * rebuild and permuted by moveItemInOrder during drags.
     */
    private int itemOrder[];
    private int dragIndex; // index of the item being dragged, -1 if none
    private boolean orderChanged; // whether the ordering has changed

    /**
     * Zero means derive the grid from the measure specs; a fixed grid is used only when both
     * requested counts are positive.
     */
    private int requestedRowCount = 0;
    private int requestedColumnCount = 0;

    protected ViewGroupAdapter adapter;
    protected final Animation.AnimationListener showAnimationListener = new UnactivatedRedirectTask(this);
    protected final Animation.AnimationListener hideAnimationListener = new ContentChangeListener(this);
    protected int animationDuration;
    /** Kept so that thumbnails built later get the same listeners. */
    private OnLongClickListener mLongClickListener;
    private OnClickListener mClickListener;

    public ThumbnailPagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        heightMeasureSpec = widthMeasureSpec;
        animationDuration = context.getResources().getInteger(android.R.integer.config_longAnimTime);
    }

    public ThumbnailPagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The old adapter is unregistered before the field is replaced, so its changes no longer reach
     * this view. The observer is notified even when the new adapter is null.
     */
    public void setAdapter(ViewGroupAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (hasAdapter()) {
            this.adapter.registerDataSetObserver(dataSetObserver);
        }
        dataSetObserver.onInvalidated();
    }

    public boolean hasAdapter() {
        return this.adapter != null;
    }

    /**
     * Only records the request; the grid is recomputed in onMeasure and the pages are rebuilt in
     * onLayout.
     */
    public void setGridSize(int rowCount, int columnCount) {
        requestedRowCount = rowCount;
        requestedColumnCount = columnCount;
        needsSizeUpdate = true;
        needsRebuild = true;
        mLayoutRequested = true;
        requestLayout();
    }

    public void setMeasureSpecs(int widthMeasureSpec, int heightMeasureSpec) {
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
        needsSizeUpdate = true;
        needsRebuild = true;
        mLayoutRequested = true;
        requestLayout();
    }

    public void setAnimationDuration(int duration) {
        // Negative durations are clamped to 0.
        animationDuration = Math.max(0, duration);
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        mLongClickListener = listener;
        for (int i = getScreenCount() - 1; i >= 0; i--) {
            ViewGroup group = (ViewGroup) getScreen(i);
            for (int j = group.getChildCount() - 1; j >= 0; j--) {
                group.getChildAt(j).setOnLongClickListener(listener);
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
        for (int i = getScreenCount() - 1; i >= 0; i--) {
            ViewGroup group = (ViewGroup) getScreen(i);
            for (int j = group.getChildCount() - 1; j >= 0; j--) {
                group.getChildAt(j).setOnClickListener(listener);
            }
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show(boolean showing) {
        // Does nothing without an adapter or when the state is unchanged, so repeated calls are
        // harmless.
        if (adapter != null && mShowing != showing) {
            mShowing = showing;
            if (mShowing) {
                applyShowState(true);
            } else {
                applyShowState(false);
            }
        }
    }

    private void applyShowState(boolean show) {
        // If we are currently calculating the sizes or requesting a layout, we need to
        // wait for onLayout first
        if (needsSizeUpdate || mLayoutRequested || needsRebuild) {
            if (show)
                pendingShow = true;
            else
                pendingHide = true;
            return;
        }
        // With zero width nothing is applied. The page is chosen from the selected item: with 6
        // items per screen, selected index 13 opens screen 2.
        if (getWidth() != 0) {
            setCurrentScreen(adapter.getSelectedIndex() / itemsPerScreen);
            snapToScreen(mCurrentScreen);
            onShowStateChanged(show);
        }
    }

    protected void onShowStateChanged(boolean show) {
    }

    protected void onGridChanged() {
    }

    /**
     * Either splits the available area evenly by the requested counts, or fits as many cells of
     * the chosen thumbnail size as will fit. Each count is always at least 1 in the fitted case.
     */
    private void computeGridMetrics() {
        // Record current page setings
        final int lastRowCount = mRowCountPerScreen;
        final int lastColumnCount = mColumnCountPerScreen;
        final int lastThumbnailWidth = mThumbnailWidth;
        final int lastThumbnailHeight = mThumbnailHeight;

        // Calculate the available area
        final int width = getMeasuredWidth() - mPaddingLeft - mPaddingRight;
        final int height = getMeasuredHeight() - mPaddingTop - mScreenPaddingTop - mPaddingBottom
                - mScreenPaddingBottom;

        // If we have a fixed row and column count, they these first
        if (requestedColumnCount > 0 && requestedRowCount > 0) {
            mColumnCountPerScreen = requestedColumnCount;
            mRowCountPerScreen = requestedRowCount;
            mThumbnailWidth = width / mColumnCountPerScreen;
            mThumbnailHeight = height / mRowCountPerScreen;
        } else {
            // Determine the requested screen width/height
            switch (MeasureSpec.getMode(widthMeasureSpec)) {
                case MeasureSpec.UNSPECIFIED:
                case MeasureSpec.AT_MOST:
                    mThumbnailHeight = height;
                    mThumbnailWidth = width;
                    break;
                case MeasureSpec.EXACTLY:
                    mThumbnailHeight = MeasureSpec.getSize(heightMeasureSpec);
                    mThumbnailWidth = MeasureSpec.getSize(widthMeasureSpec);

                    // If the user specified fixed heights, but which weren't valid, then we have
                    // to
                    // force our size to be valid
                    if (mThumbnailHeight <= 0 || mThumbnailWidth <= 0) {
                        mThumbnailHeight = height;
                        mThumbnailWidth = width;
                    }
                    break;
            }
            // Calculate the grid
            mColumnCountPerScreen = 1;
            // Counts how many cells fit. With width 480 and thumbnail width 150, 2×150 and 3×150
            // fit but 4×150=600 does not, so there are 3 columns.
            while (mThumbnailWidth > 0 && (mColumnCountPerScreen + 1) * mThumbnailWidth <= width) {
                mColumnCountPerScreen++;
            }
            mRowCountPerScreen = 1;
            while (mThumbnailHeight > 0 && (mRowCountPerScreen + 1) * mThumbnailHeight <= height) {
                mRowCountPerScreen++;
            }
        }

        itemsPerScreen = mRowCountPerScreen * mColumnCountPerScreen;
    }

    protected PagedCellLayout createThumbnailScreen(Context context, int rowCount, int columnCount,
            int width, int height) {
        return new PagedCellLayout(mContext, mRowCountPerScreen, mColumnCountPerScreen,
                mThumbnailWidth, mThumbnailHeight, true);
    }

    /**
     * Returns early while the grid is still unmeasured and leaves needsRebuild set, so the next
     * layout retries. Every page is emptied first, and the pages stay empty if there is no
     * adapter.
     */
    protected void rebuildViews() {
        // Defer if needed
        if (needsSizeUpdate) {
            return;
        }

        needsRebuild = false;

        // Clean up
        int screenCount = getScreenCount();
        for (int i = 0; i < screenCount; i++) {
            ((ViewGroup) getScreen(i)).removeAllViews();
        }
        if (!hasAdapter()) {
            return;
        }

        // Rebuild the items
        final int itemCount = adapter.getCount();
        // Ceiling division: 13 items at 6 per screen gives (6+12)/6 = 3 screens, while 0 items
        // gives 0 screens.
        final int screensNeeded = (itemsPerScreen + itemCount - 1) / itemsPerScreen;

        // Add/remove screens as needed
        while (screensNeeded < screenCount) {
            screenCount--;
            removeScreen(screenCount);
        }
        for (; screensNeeded > screenCount; screenCount++) {
            PagedCellLayout thumbnailScreen = createThumbnailScreen(mContext, mRowCountPerScreen,
                    mColumnCountPerScreen, mThumbnailWidth, mThumbnailHeight);
            thumbnailScreen.layout(0, 0, getWidth(), getHeight());
            addView(thumbnailScreen);
        }

        // Add the thumbs to the screens
        for (int i = 0; i < itemCount; i++) {
            View thumb = adapter.getView(i, null, null);
            if (mClickListener != null) {
                thumb.setOnClickListener(mClickListener);
            }
            if (mLongClickListener != null) {
                thumb.setOnLongClickListener(mLongClickListener);
            }
            ((PagedCellLayout) getScreen(i / itemsPerScreen)).addView(thumb, mThumbnailWidth,
                    mThumbnailHeight);
        }

        orderChanged = false;
        itemOrder = new int[itemCount];
        for (int i = 0; i < itemOrder.length; i++) {
            itemOrder[i] = i;
        }

        // Keeps the current page within the new page count.
        setCurrentScreen(Math.min(mCurrentScreen, screensNeeded - 1));

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int oldWidth = getMeasuredWidth();
        final int oldHeight = getMeasuredHeight();

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));

        // The grid is recomputed on the first measure with a positive width, or whenever the
        // measured size changes. Clearing needsSizeUpdate here is what lets rebuildViews proceed.
        if ((getMeasuredWidth() > 0 && needsSizeUpdate) || oldWidth != getMeasuredWidth()
                || oldHeight != getMeasuredHeight()) {
            needsSizeUpdate = false;
            computeGridMetrics();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The rebuild runs before the pending show or hide so that applyShowState sees the final
        // itemsPerScreen and pages.
        if (mLayoutRequested) {
            mLayoutRequested = false;
            if (needsRebuild) {
                rebuildViews();
            }
            if (pendingShow) {
                pendingShow = false;
                applyShowState(true);
            }
            if (pendingHide) {
                pendingHide = false;
                applyShowState(false);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // If currently at rest, switch to gesture scrolling if the user has held the
                // screen
                // down for a certain amount of time.
                if (dragEnabled && getTouchState() == 0) {
                    if (ev.getEventTime() - ev.getDownTime() > LONG_PRESS_TIMEOUT) {
                        if (!isShown()) {
                            return false;
                        }
                        mLastMotionX = ev.getX(0);
                        mLastMotionY = ev.getY(0);

                        // The hit index is local to the current page and becomes a global one:
                        // local 4 on screen 2 with 6 per screen gives 16.
                        dragIndex = ((PagedCellLayout) getScreen(mCurrentScreen)).pointToChild(
                                (int) mLastMotionX, (int) mLastMotionY);
                        if (dragIndex >= 0) {
                            dragIndex += mCurrentScreen * itemsPerScreen;
                            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            // touch state 5: an item is being dragged
                            setTouchState(ev, 5);
                            adapter.onItemClicked(dragIndex);
                        }
                        // The event is intercepted even when no thumbnail was hit, in which case
                        // the touch state is left unchanged.
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                if (getTouchState() == 5) {
                    // Items are moved only while no page change is in progress. moveItemTo returns
                    // a page-local slot, which is converted to a global index before the order is
                    // updated.
                    if (mNextScreen == -1) {
                        final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                        mLastMotionX = ev.getX(pointerIndex);
                        mLastMotionY = ev.getY(pointerIndex);
                        final PagedCellLayout currentScreen = (PagedCellLayout) getScreen(mCurrentScreen);
                        int newIndex = currentScreen.moveItemTo(animationDuration, dragIndex
                                % itemsPerScreen, (int) mLastMotionX, (int) mLastMotionY)
                                + mCurrentScreen * itemsPerScreen;
                        moveItemInOrder(dragIndex, newIndex);
                        dragIndex = newIndex;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // On release, the dragged child is re-laid out on the page being scrolled to, if
                // any, otherwise on the current page. The adapter is told the new order only if
                // something moved.
                if (getTouchState() == 5) {
                    adapter.clearAnimations();
                    ((PagedCellLayout) getScreen(mNextScreen == -1 ? mCurrentScreen
                            : mNextScreen)).relayoutChild(dragIndex % itemsPerScreen);
                    dragIndex = -1;
                    if (orderChanged) {
                        adapter.setOrder(itemOrder);
                        orderChanged = false;
                    }
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Shifts the entries between the two positions by one toward oldIndex and drops the moved
     * entry at newIndex. Moving 0 to 2 in [0,1,2,3] gives [1,2,0,3].
     */
    private void moveItemInOrder(int oldIndex, int newIndex) {
        if (oldIndex != newIndex) {
            final int finalNewIndex = newIndex;
            final int movedItem = itemOrder[oldIndex];
            final int dir = oldIndex < newIndex ? 1 : -1;
            while (oldIndex != newIndex) {
                itemOrder[oldIndex] = itemOrder[oldIndex + dir];
                oldIndex += dir;
            }
            itemOrder[finalNewIndex] = movedItem;
            orderChanged = true;
        }
    }

    @Override
    public void snapToScreen(int whichScreen) {
        final int numScreens = getScreenCount();
        // Clamps the target: with 3 screens, 5 becomes 2 and -1 becomes 0.
        whichScreen = Math.max(0, Math.min(whichScreen, numScreens - 1));
        if (getTouchState() == 5) {
            // While dragging onto a different page, the dragged child is transferred to that page
            // and placed under the last pointer position. The first argument is true when moving
            // forward, then itemOrder is updated with the new global index.
            if (whichScreen != dragIndex / itemsPerScreen) {
                PagedCellLayout newScreen = (PagedCellLayout) getScreen(whichScreen);
                int oldScreenIndex = dragIndex / itemsPerScreen;
                int newIndex = newScreen.transferChild(oldScreenIndex < whichScreen,
                        (PagedCellLayout) getScreen(oldScreenIndex), dragIndex % itemsPerScreen);
                newIndex = newScreen.moveItemTo(animationDuration, newIndex, (int) mLastMotionX,
                        (int) mLastMotionY)
                        + itemsPerScreen * whichScreen;
                moveItemInOrder(dragIndex, newIndex);
                dragIndex = newIndex;
            }
        }
        super.snapToScreen(whichScreen);
    }
}
