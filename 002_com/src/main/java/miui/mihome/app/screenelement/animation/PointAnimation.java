package miui.mihome.app.screenelement.animation;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;

/** An animation of a point: key frames with x and y, blended in a straight line. */
public class PointAnimation extends BaseAnimation {
    protected double mX;
    protected double mY;

    public PointAnimation(Element ele, String itemTag, ScreenElementRoot root) throws ScreenElementLoadException {
        super(ele, itemTag, root);
    }

    public final double getX() {
        return this.mX;
    }

    public final double getY() {
        return this.mY;
    }

    @Override
    protected AnimationValues newValues() {
        return new AnimationValues(new String[]{"x", "y"}, this.mRoot);
    }

    /** A missing previous key frame blends from the origin. */
    @Override
    protected void interpolate(AnimationValues valLast, AnimationValues valNext, float timePercent) {
        double lastX = valLast == null ? 0.0d : valLast.get(0);
        double lastY = valLast == null ? 0.0d : valLast.get(1);
        this.mX = lastX + (valNext.get(0) - lastX) * timePercent;
        this.mY = lastY + (valNext.get(1) - lastY) * timePercent;
    }
}
