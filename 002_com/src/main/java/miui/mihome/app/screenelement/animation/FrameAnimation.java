/*
 * Animates one scalar, named value, between key frames handled by BaseAnimation, and resets it to
 * the first key frame's value whenever the time is set.
 */
package miui.mihome.app.screenelement.animation;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;

public class FrameAnimation extends BaseAnimation {
    private double initialValue;
    private double value;

    public FrameAnimation(Element ele, ScreenElementRoot root) throws ScreenElementLoadException {
        super(ele, "AniFrame", root);
        // Reads the first key frame once at load time and keeps it for every later reset.
        this.initialValue = getItem(0).get(0);
    }

    public final double getValue() {
        return this.value;
    }

    @Override
    protected AnimationValues newValues() {
        return new AnimationValues(new String[]{"value"}, mRoot);
    }

    @Override
    public void setTime(long time) {
        super.setTime(time);
        // Runs after the base setTime, so whatever that call left in value is replaced by the
        // first key frame's value.
        this.value = this.initialValue;
    }

    @Override
    protected void interpolate(AnimationValues valLast, AnimationValues valNext, float timePercent) {
        if (valLast != null || valNext != null) {
            // A missing previous frame counts as 0, so with next 10 and timePercent 0.25 the value
            // is 2.5.
            double last = valLast == null ? 0.0d : valLast.get(0);
            double next = valNext.get(0);
            this.value = last + ((next - last) * timePercent);
        }
    }
}
