/*
 * Public holder pairing an Animation with a delay and a type value.
 */
package com.xiaomi.market.widget;

import android.view.animation.Animation;

public class ChildAnimation {

    public int delay;
    public Animation mAnimation;
    public int mType;
}
