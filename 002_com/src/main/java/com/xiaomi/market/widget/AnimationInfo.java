package com.xiaomi.market.widget;

import android.view.animation.Animation;

/**
 * Animation information contains an animation and a start delay
 */
public class AnimationInfo {
    /** the start delay of the animation */
    public int startDelay;

    /** the animation */
    public Animation mAnimation;

    /**
     * Integer type tag kept together with the animation and its delay.
     */
    public int mType;
}
