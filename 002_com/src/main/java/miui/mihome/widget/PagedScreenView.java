package miui.mihome.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Scroller;

/**
 * A horizontal pager whose children are its screens, laid out side by side at their measured
 * width. A drag moves the screens with the finger; on release a fling, or a drag past half a
 * screen, snaps to the next screen (or to the next page of screens when the whole view scrolls
 * at once). A pinch tells the subclass through onPinchIn and onPinchOut (ScaleGestureListener).
 * Touch state 0 is at rest, 1 is scrolling, 4 is pinching.
 */
public class PagedScreenView extends ViewGroup {
    private static final int SNAP_VELOCITY = 500;

    /** Width of the first screen, the step between two screens. */
    protected int mChildScreenWidth;
    /** Where the current gesture went down (y) and was last seen (x). */
    protected float mLastMotionX;
    protected float mLastMotionY;

    protected Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final ScaleGestureDetector mScaleDetector;
    private final int mTouchSlop;
    protected int mCurrentScreen;
    /** The screen a snap is moving to, -1 while none is under way. */
    protected int mNextScreen = -1;
    /** The pointer that the current gesture follows. */
    protected int mActivePointerId = -1;
    /** Space kept above and below the screens; this view keeps none. */
    protected int mScreenPaddingTop;
    protected int mScreenPaddingBottom;
    protected int mTouchState;
    private int mSnapDuration = 300;
    private boolean mScrollWholeScreen;
    private int mScreenLayoutMode;
    private int mScreenTransitionType;
    private float mOverScrollRatio = 0.33f;
    protected float mOvershootTension;
    private final Rect mArrowIndicatorMarginRect = new Rect();
    /** The slide bar that AlphaUpdateListener fades and HideOnEndListener hides; none here. */
    SlidePointLayout mSlideBar;

    public PagedScreenView(Context context) {
        this(context, null);
    }

    public PagedScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureListener(this));
    }

    /** Hides the slide bar, as HideSlideBarRunnable asks. */
    void startHideSlideBar() {
        if (mSlideBar != null) {
            mSlideBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * ScreenScrollTouchListener's step after a snap, with the current and the next screen; this
     * pager's snap has set both already.
     */
    static void access$2500(PagedScreenView view, int currentScreen, int nextScreen) {
    }

    /** Fingers moved together. */
    protected void onPinchIn(ScaleGestureDetector detector) {
    }

    /** Fingers moved apart. */
    protected void onPinchOut(ScaleGestureDetector detector) {
    }

    public int getScreenCount() {
        return getChildCount();
    }

    public View getScreen(int index) {
        return getChildAt(index);
    }

    public int getCurrentScreenIndex() {
        return mCurrentScreen;
    }

    /** Left edge of the screen on the view, after scrolling. */
    public int getScreenVisualX(int index) {
        return getScreen(index).getLeft() - getScrollX();
    }

    public void removeScreen(int index) {
        if (index < 0 || index >= getScreenCount()) {
            return;
        }
        removeViewAt(index);
        if (mCurrentScreen >= getScreenCount()) {
            setCurrentScreen(Math.max(0, getScreenCount() - 1));
        }
    }

    public void removeAllScreens() {
        removeAllViews();
        mCurrentScreen = 0;
        mScroller.forceFinished(true);
        scrollTo(0, 0);
    }

    public void setCurrentScreen(int index) {
        if (getScreenCount() == 0) {
            mCurrentScreen = 0;
            return;
        }
        mCurrentScreen = Math.max(0, Math.min(index, getScreenCount() - 1));
        mScroller.forceFinished(true);
        scrollTo(screenScrollX(mCurrentScreen), 0);
        invalidate();
    }

    public Scroller getScroller() {
        return mScroller;
    }

    /** Ends a running page scroll where it would stop. */
    public void finishCurrentGesture() {
        if (!getScroller().isFinished()) {
            getScroller().abortAnimation();
            scrollTo(getScroller().getFinalX(), 0);
        }
    }

    public int getTouchState() {
        return mTouchState;
    }

    protected void setTouchState(MotionEvent ev, int touchState) {
        mTouchState = touchState;
    }

    public void setScreenSnapDuration(int duration) {
        mSnapDuration = duration;
    }

    /** With true a fling moves by as many screens as the view shows at once. */
    public void setScrollWholeScreen(boolean scrollWholeScreen) {
        mScrollWholeScreen = scrollWholeScreen;
    }

    public int getScreenLayoutMode() {
        return mScreenLayoutMode;
    }

    public void setScreenLayoutMode(int mode) {
        if (mScreenLayoutMode != mode) {
            mScreenLayoutMode = mode;
            requestLayout();
        }
    }

    /**
     * The view that closes the row in preview mode, as the multi-select bar's folder; kept for
     * subclasses, this view lays it out as any other screen.
     */
    protected void setPreviewModeFooter(View footer) {
        mPreviewModeFooter = footer;
    }

    protected View mPreviewModeFooter;

    /** Kept for the screen effects of subclasses; this view slides screens plainly. */
    public void setScreenTransitionType(int type) {
        mScreenTransitionType = type;
    }

    /** How far past either end a drag may pull, as a share of the view width. */
    public void setOverScrollRatio(float ratio) {
        mOverScrollRatio = ratio;
    }

    /** Tension of the overshoot at the end of a snap; 0 snaps without overshoot. */
    public void setOvershootTension(float tension) {
        mOvershootTension = tension;
        mScroller.forceFinished(true);
        mScroller = tension > 0 ? new Scroller(getContext(), new OvershootInterpolator(tension))
                : new Scroller(getContext());
    }

    /** Kept for the arrow indicators of subclasses, which this view does not draw. */
    public void setArrowIndicatorMarginRect(Rect rect) {
        mArrowIndicatorMarginRect.set(rect);
    }

    private int maxScrollX() {
        int count = getScreenCount();
        if (count == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(count - 1).getRight() + getPaddingRight() - getWidth());
    }

    private int screenScrollX(int index) {
        View screen = getScreen(index);
        return screen == null ? 0 : Math.min(screen.getLeft() - getPaddingLeft(), maxScrollX());
    }

    private int screensPerStep() {
        if (!mScrollWholeScreen || mChildScreenWidth <= 0) {
            return 1;
        }
        return Math.max(1, (getWidth() - getPaddingLeft() - getPaddingRight()) / mChildScreenWidth);
    }

    protected void snapToScreen(int whichScreen, int velocity, boolean settle) {
        if (getScreenCount() == 0) {
            return;
        }
        whichScreen = Math.max(0, Math.min(whichScreen, getScreenCount() - 1));
        mCurrentScreen = whichScreen;
        mNextScreen = whichScreen;
        int delta = screenScrollX(whichScreen) - getScrollX();
        int duration = mSnapDuration;
        if (velocity != 0) {
            duration = Math.min(duration, Math.max(100, Math.abs(delta) * 1000 / Math.abs(velocity)));
        }
        mScroller.forceFinished(true);
        mScroller.startScroll(getScrollX(), 0, delta, 0, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else {
            mNextScreen = -1;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Layout mode 4 (the dock) shares the width equally among the screens.
            int childWidth = mScreenLayoutMode == 4 ? MeasureSpec.makeMeasureSpec(innerWidth / count, MeasureSpec.EXACTLY)
                    : lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : lp.width == LayoutParams.MATCH_PARENT
                            ? MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.AT_MOST);
            int childHeight = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : lp.height == LayoutParams.MATCH_PARENT
                            ? MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
            child.measure(childWidth, childHeight);
        }
        mChildScreenWidth = count > 0 ? getChildAt(0).getMeasuredWidth() : innerWidth;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        if (mScroller.isFinished() && mTouchState == 0 && getScreenCount() > 0) {
            mCurrentScreen = Math.min(mCurrentScreen, getScreenCount() - 1);
            scrollTo(screenScrollX(mCurrentScreen), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getPointerCount() > 1) {
            mScaleDetector.onTouchEvent(ev); // a pinch over the screens' items
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                mActivePointerId = ev.getPointerId(0);
                setTouchState(ev, mScroller.isFinished() ? 0 : 1);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == 0) {
                    float dx = Math.abs(ev.getX() - mLastMotionX);
                    float dy = Math.abs(ev.getY() - mLastMotionY);
                    if (dx > mTouchSlop && dx > dy) {
                        mLastMotionX = ev.getX();
                        setTouchState(ev, 1);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setTouchState(ev, 0);
                break;
        }
        return mTouchState == 1 || mTouchState == 4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getPointerCount() > 1) {
            mScaleDetector.onTouchEvent(ev);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                mActivePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == 0 && Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
                    mLastMotionX = ev.getX();
                    setTouchState(ev, 1);
                }
                if (mTouchState == 1) {
                    int overScroll = (int) (getWidth() * mOverScrollRatio);
                    int x = getScrollX() + (int) (mLastMotionX - ev.getX());
                    x = Math.max(-overScroll, Math.min(x, maxScrollX() + overScroll));
                    mLastMotionX = ev.getX();
                    scrollTo(x, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == 1) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    int step = screensPerStep();
                    int target = mCurrentScreen;
                    if (velocity > SNAP_VELOCITY) {
                        target -= step;
                    } else if (velocity < -SNAP_VELOCITY) {
                        target += step;
                    } else if (mChildScreenWidth > 0) {
                        target = (getScrollX() + mChildScreenWidth / 2) / mChildScreenWidth;
                    }
                    snapToScreen(target, velocity, true);
                }
                setTouchState(ev, 0);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }
}
