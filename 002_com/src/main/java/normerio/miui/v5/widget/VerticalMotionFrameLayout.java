/*
 * Frame layout that hands its interception and touch handling to a GestureHelper, while
 * dispatchTouchEvent rewrites the event stream around it. When a drag leaves the helper's touch
 * area during a move, the children get a cancel, the move is turned into a fresh down, and its
 * point and time are recorded. At the following up, a velocity-projected end point decides whether
 * the children see a final move and then the up, or a cancel. Otherwise, an up during a drag is
 * dispatched and then reported to the fling listener with the vertical velocity and the scroller
 * range. The velocity tracker is obtained on each down and recycled on the next up or cancel.
 */
package normerio.miui.v5.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class VerticalMotionFrameLayout extends FrameLayout {

    private final GestureHelper gestureHelper = new GestureHelper(this);

    /**
     * Non-zero only after a move was rewritten into a down; holds that down's uptime and tells the
     * next up to run the projection check.
     */
    private long touchStartTime;
    /**
     * Point of that rewritten down, used for the slop checks at up.
     */
    private int lastDownX;
    private int lastDownY;
    private final int mTouchSlop;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;

    private FlingListener flingListener;

    public VerticalMotionFrameLayout(Context context) {
        this(context, null);
    }

    public VerticalMotionFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalMotionFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setFlingListener(FlingListener l) {
        this.flingListener = l;
    }

    public void setGestureCallback(GestureCallback l) {
        this.gestureHelper.setCallback(l);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return gestureHelper.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureHelper.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean handled = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                initVelocityTracker();
                GestureHelper.addMovement(mVelocityTracker, ev);

                break;
            }

            case MotionEvent.ACTION_UP: {
                if (touchStartTime != 0) {
                    // An up near the rewritten down on either axis triggers the projection; an up
                    // beyond slop on both axes passes on unchanged.
                    if ((Math.abs(y - lastDownY) < mTouchSlop)
                            || (Math.abs(x - lastDownX) < mTouchSlop)) {
                        if (mVelocityTracker != null) {
                            // The shift is elapsed seconds times velocity in px/s; for example,
                            // 0.2 s at 500 px/s moves y by 100 px.
                            float timeDelta = (SystemClock.uptimeMillis() - touchStartTime) / 1000.0F;
                            mVelocityTracker.computeCurrentVelocity(1000,
                                    mMaximumVelocity);
                            final float velocityX = mVelocityTracker.getXVelocity();
                            final float velocityY = mVelocityTracker.getYVelocity();

                            final int newX = x + (int) (velocityX * timeDelta);
                            final int newY = y + (int) (timeDelta * velocityY);

                            // Clamped to this view's bounds so the synthesized move stays inside
                            // it.
                            final int correctX = clampToRange(newX, 0, getWidth());
                            final int correctY = clampToRange(newY, 0, getHeight());

                            // If the projected point clears slop, children get a move to it before
                            // the up; otherwise they receive a cancel instead of the up.
                            if ((Math.abs(correctY - lastDownY) >= mTouchSlop)
                                    || (Math.abs(correctX - lastDownX) >= mTouchSlop)) {
                                ev.setAction(MotionEvent.ACTION_MOVE);
                                ev.setLocation(correctX, correctY);
                                super.dispatchTouchEvent(ev);
                                ev.setAction(MotionEvent.ACTION_UP);
                            } else {
                                ev.setAction(MotionEvent.ACTION_CANCEL);
                            }
                        } else {
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    }
                    touchStartTime = 0;
                } else if (flingListener != null && gestureHelper.canDrag() && mVelocityTracker != null) {
                    super.dispatchTouchEvent(ev);
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int initialVelocityY = (int) mVelocityTracker.getYVelocity();
                    int offsetY = gestureHelper.getScroller().getRange();
                    flingListener.onFling(initialVelocityY, offsetY);

                    handled = true;
                }

                recycleVelocityTracker();
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                touchStartTime = 0;
                recycleVelocityTracker();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (gestureHelper.canDrag() && !gestureHelper.isTouchInside(x, y)) {

                    // Children see the gesture cancelled, then the same event goes on as a down at
                    // the current point, so a new gesture starts there.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);

                    ev.setAction(MotionEvent.ACTION_DOWN);
                    lastDownX = x;
                    lastDownY = y;
                    touchStartTime = SystemClock.uptimeMillis();
                }
                // The tracker gets the event as rewritten, possibly now a down.
                GestureHelper.addMovement(mVelocityTracker, ev);
                break;
            }

            default:
                break;
        }

        // Every path except the fling branch dispatches the possibly rewritten event here.
        return !handled ? super.dispatchTouchEvent(ev) : true;
    }

    private void initVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Example: clampToRange(-5, 0, 720) gives 0 and clampToRange(800, 0, 720) gives 720.
     */
    private static int clampToRange(int p, int lowerBound, int upperBound) {
        return p < lowerBound ? lowerBound : (p > upperBound ? upperBound : p);
    }
}
