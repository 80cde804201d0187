/*
 * Eases time along an arctangent curve, divided by atan(steepness) so that input 1 maps to 1. A
 * larger steepness gives a faster start and a flatter finish.
 */
package miui.animation;

import android.animation.TimeInterpolator;

public class ArctanInterpolator implements TimeInterpolator {
    private final double scale;
    private final float steepness;

    public ArctanInterpolator(float steepness) {
        this.steepness = steepness;
        this.scale = Math.atan(this.steepness);
    }

    @Override
    public float getInterpolation(float x) {
        return (float) (Math.atan(steepness * x) / scale);
    }
}
