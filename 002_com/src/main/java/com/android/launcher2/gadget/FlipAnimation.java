/*
 * Animates a flip from one view to another in two phases, split at a turning point in the
 * animation's time. In the first phase the outgoing view resizes and moves part of the way toward
 * the incoming view's window rectangle while it turns edge-on. At the turning point the views swap
 * visibility, and a second AnimationDirector carries the incoming view from that same apparent
 * size and position to its own untransformed state. The class listens to itself: start measures
 * the views and builds the first director, applyTransformation drives and switches directors, and
 * end restores both views before it calls any outside listener.
 */
package com.android.launcher2.gadget;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation implements Animation.AnimationListener {

    private static final float TURN_POINT_RATE = 0.3f;

    private final View mViewSrc;
    private final View mViewDst;
    private final boolean mInverse;
    private final Rect mRectSrc = new Rect();
    private final Rect mRectDst = new Rect();

    private AnimationListener mListener;

    /**
     * These are the outgoing and incoming views of the current run, swapped from the constructor's
     * views when inverse. They are null outside a run, which applyTransformation treats as nothing
     * to do.
     */
    private View mAnimViewSrc;
    private View mAnimViewDst;
    private boolean mTurningPoint;
    private final float mTurningPointRate;
    private AnimationDirector mDirector;

    public FlipAnimation(View src, View dst, boolean inverse) {
        // Registers itself through the superclass because the override below only stores the
        // caller's listener, and the callbacks here forward to that listener.
        super.setAnimationListener(this);
        mInverse = inverse;
        // The first phase takes 0.3 of the time, or 0.7 for an inverse flip.
        mTurningPointRate = inverse ? 1 - TURN_POINT_RATE : TURN_POINT_RATE;
        mViewSrc = src;
        mViewDst = dst;
    }

    @Override
    public void setAnimationListener(AnimationListener listener) {
        mListener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clears the transforms left by the last director so both views sit untransformed, with
        // only the incoming view showing.
        AnimationDirector.reset(mAnimViewDst);
        AnimationDirector.reset(mAnimViewSrc);
        mAnimViewDst.setVisibility(View.VISIBLE);
        mAnimViewSrc.setVisibility(View.INVISIBLE);
        mAnimViewDst = null;
        mAnimViewSrc = null;
        if (mListener != null) {
            mListener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (mListener != null) {
            mListener.onAnimationRepeat(animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        mTurningPoint = false;
        if (mInverse) {
            mAnimViewSrc = mViewDst;
            mAnimViewDst = mViewSrc;
        } else {
            mAnimViewSrc = mViewSrc;
            mAnimViewDst = mViewDst;
        }
        // Each rectangle is measured before its view's visibility changes, and the incoming view
        // stays hidden until the turning point.
        getVisibleRectInWindow(mAnimViewSrc, mRectSrc);
        mAnimViewSrc.setVisibility(View.VISIBLE);
        getVisibleRectInWindow(mAnimViewDst, mRectDst);
        mAnimViewDst.setVisibility(View.INVISIBLE);

        // init animation
        final AnimationDirector south = new AnimationDirector(
                mAnimViewSrc,
                1f, 1f + mTurningPointRate * (mRectDst.width() - mRectSrc.width()) / mRectSrc.width(),
                1f, 1f + mTurningPointRate * (mRectDst.height() - mRectSrc.height()) / mRectSrc.height(),
                0f, mTurningPointRate * (mRectDst.centerX() - mRectSrc.centerX()),
                0f, mTurningPointRate * (mRectDst.centerY() - mRectSrc.centerY()),
                0f, mInverse ? 90f : -90f
        );
        // The first director moves the outgoing view by the turning-point fraction of the size and
        // center differences and rotates it to edge-on; for example, widths 100 and 200 with rate
        // 0.3 take scaleX from 1 to 1.3.
        mDirector = south;

        if (mListener != null) {
            mListener.onAnimationStart(animation);
        }
    }

    /**
     * Builds the view's bounds in window coordinates from its window location plus its laid-out
     * width and height.
     */
    private static void getVisibleRectInWindow(View view, Rect rect) {
        // TODO: consider the cases the view is partially hidden.
        final int[] point = new int[2];
        view.getLocationInWindow(point);
        rect.left = point[0];
        rect.top = point[1];
        rect.right = point[0] + view.getWidth();
        rect.bottom = point[1] + view.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (mAnimViewSrc == null || mAnimViewDst == null) {
            return;
        }
        if (!hasStarted()) {
            return;
        }
        // the end state is only applied once the turning point was passed
        if (!mTurningPoint && interpolatedTime == 1f) {
            return;
        }

        final float progression;
        final boolean last;
        // Maps the time onto the current phase; with rate 0.3, time 0.15 gives progression 0.5 in
        // the first phase, and time 0.65 gives (0.65 - 0.3) / 0.7 = 0.5 in the second.
        if (interpolatedTime < mTurningPointRate) {
            progression = interpolatedTime / mTurningPointRate;
            last = false;
        } else if (interpolatedTime < 1f) {
            progression = (interpolatedTime - mTurningPointRate) / (1f - mTurningPointRate);
            last = true;
        } else {
            progression = 1f;
            last = true;
        }

        // Runs once per start, the first time the second phase is reached. The new director begins
        // where the outgoing view now appears, converted to the incoming view's size and center,
        // so widths 100 and 200 with a source scale of 1.3 start it at scaleX 0.65, again 130
        // pixels wide. It also starts turned edge-on the opposite way.
        if (last && !mTurningPoint) {
            mTurningPoint = true;
            mAnimViewSrc.setVisibility(View.INVISIBLE);
            mAnimViewDst.setVisibility(View.VISIBLE);
            final AnimationDirector north = new AnimationDirector(
                    mAnimViewDst,
                        mAnimViewSrc.getScaleX()
                            * mRectSrc.width() / mRectDst.width(),
                    1f,
                        mAnimViewSrc.getScaleY()
                            * mRectSrc.height() / mRectDst.height(),
                    1f,
                        mAnimViewSrc.getTranslationX()
                            - (mRectDst.centerX() - mRectSrc.centerX()),
                    0f,
                        mAnimViewSrc.getTranslationY()
                            - (mRectDst.centerY() - mRectSrc.centerY()),
                    0f,
                    mInverse ? (-90f) : 90f,
                    0f
            );
            mDirector = north;
        }

        if (mDirector != null) {
            mDirector.applay(progression);
        }
    }
}
