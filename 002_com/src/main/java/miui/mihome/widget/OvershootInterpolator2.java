/*
 * Overshoot-style interpolator whose tension is the workspace's mOvershootTension, divided by the
 * distance when setDistance gets a positive one, or zero after disableSettle.
 */
package miui.mihome.widget;

import android.view.animation.Interpolator;

class OvershootInterpolator2 implements Interpolator {
    float mTension;
    final PagedScreenView workspace;

    public OvershootInterpolator2(PagedScreenView workspace2) {
        this.workspace = workspace2;
        this.mTension = workspace2.mOvershootTension;
    }

    public void setDistance(int i, int i2) {
        this.mTension = i > 0 ? workspace.mOvershootTension / ((float) i) : workspace.mOvershootTension;
    }

    public void disableSettle() {
        this.mTension = 0.0f;
    }

    @Override
    public float getInterpolation(float f) {
        float f2 = f - 1.0f;
        // With tension 0 this is (f-1)^3+1, a plain ease-out with no overshoot; for any tension,
        // f=0 gives 0 and f=1 gives 1.
        return (f2 * f2 * (((this.mTension + 1.0f) * f2) + this.mTension)) + 1.0f;
    }
}
