/*
 * Animates a single angle, kept under the name angle in each key frame, by blending linearly
 * between the frames on either side of the current time.
 */
package miui.mihome.app.screenelement.animation;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;

public class RotationAnimation extends BaseAnimation {
    private float angle;

    public RotationAnimation(Element ele, ScreenElementRoot root) throws ScreenElementLoadException {
        super(ele, "Rotation", root);
    }

    public final float getAngle() {
        return this.angle;
    }

    @Override
    protected AnimationValues newValues() {
        return new AnimationValues(new String[]{"angle"}, mRoot);
    }

    @Override
    protected void interpolate(AnimationValues valLast, AnimationValues valNext, float timePercent) {
        // With no frame on either side the angle falls back to 0.
        if (valLast == null && valNext == null) {
            this.angle = 0.0f;
            return;
        }
        // A missing previous frame counts as 0; with last 90, next 180 and timePercent 0.5 the
        // angle is 135.
        double last = valLast == null ? 0.0d : valLast.get(0);
        this.angle = (float) (last + ((valNext.get(0) - last) * timePercent));
    }
}
