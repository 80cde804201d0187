/*
 * Linearly interpolates a view's scale, translation and X-axis rotation between a start state and
 * an end state. The constructor turns each end value into a delta from its start, applay maps a
 * ratio onto the view, and reset puts back the identity transform once an animation is over.
 */
package com.android.launcher2.gadget;

import android.view.View;

class AnimationDirector {

    private final View mView;
    private final float mScaleXFrom;
    private final float mScaleXDelta;
    private final float mScaleYFrom;
    private final float mScaleYDelta;
    private final float mTranslationXFrom;
    private final float mTranslationXDelta;
    private final float mTranslationYFrom;
    private final float mTranslationYDelta;
    private final float mDegreeFrom;
    private final float mDegreeDelta;

    /**
     * Stores each start value with its delta (to minus from), so applay needs only one
     * multiply-add per property; for example, scaleX from 1 to 1.3 keeps from 1 and delta 0.3.
     */
    public AnimationDirector(
            View view,
            float scaleXFrom,
            float scaleXTo,
            float scaleYFrom,
            float scaleYTo,
            float translationXFrom,
            float translationXTo,
            float translationYFrom,
            float translationYTo,
            float degreeFrom,
            float degreeTo
    ) {
        mView = view;
        mScaleXFrom = scaleXFrom;
        mScaleXDelta = scaleXTo - scaleXFrom;
        mScaleYFrom = scaleYFrom;
        mScaleYDelta = scaleYTo - scaleYFrom;
        mTranslationXFrom = translationXFrom;
        mTranslationXDelta = translationXTo - translationXFrom;
        mTranslationYFrom = translationYFrom;
        mTranslationYDelta = translationYTo - translationYFrom;
        mDegreeFrom = degreeFrom;
        mDegreeDelta = degreeTo - degreeFrom;
    }

    /**
     * Ratio 0 gives the start state and ratio 1 the end state; for example, ratio 0.5 with scaleX
     * from 1 to 1.3 gives 1.15. The degree pair drives rotationX, which tilts the view about its
     * horizontal axis. Nothing happens if no view was given.
     */
    public void applay(float ratio) {
        final View view = mView;
        if (view != null) {
            view.setScaleX(mScaleXFrom + mScaleXDelta * ratio);
            view.setScaleY(mScaleYFrom + mScaleYDelta * ratio);
            view.setTranslationX(mTranslationXFrom + mTranslationXDelta * ratio);
            view.setTranslationY(mTranslationYFrom + mTranslationYDelta * ratio);
            view.setRotationX(mDegreeFrom + mDegreeDelta * ratio);
        }
    }

    /**
     * Scale 1 on both axes, no translation and no X rotation.
     */
    public static void reset(View view) {
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotationX(0f);
    }
}
