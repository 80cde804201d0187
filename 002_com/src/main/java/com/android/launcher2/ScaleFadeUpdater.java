package com.android.launcher2;

import android.animation.ValueAnimator;

class ScaleFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    final float fromScale;
    final float toScale;
    final DragView target;

    ScaleFadeUpdater(DragView target, float fromScale, float toScale) {
        this.target = target;
        this.fromScale = fromScale;
        this.toScale = toScale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = ((Float) animation.getAnimatedValue()).floatValue();
        this.target.setScaleX(scale);
        this.target.setScaleY(scale);
        // Alpha tracks scale linearly: 0 at fromScale and 1 at toScale. For example, scaling from
        // 0.5 to 1.0, scale 0.75 gives 0.5.
        this.target.setAlpha((scale - this.fromScale) / (this.toScale - this.fromScale));
    }
}
