/*
 * Shapes animation progress along an arctangent curve, mapping input x to
 * atan(factor·x)/atan(factor) with the denominator computed once, so 0 maps to 0 and 1 maps to 1;
 * with factor 1, x=0.5 gives 0.4636/0.7854 ≈ 0.59.
 */
package normerio.miui.animation;

import android.animation.TimeInterpolator;

import ming.annotation.MiuiClassAnnotation;

@MiuiClassAnnotation(MiuiClassAnnotation.MiuiClassAnnotationType.Miui_Public)
public class DampingInterpolator implements TimeInterpolator {

    private final float mFactor;

    private final double mAtanValue;

    public DampingInterpolator(float factor) {
        mFactor = factor;
        mAtanValue = Math.atan(mFactor);
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.atan(mFactor * input) / mAtanValue);
    }

}
