package miui.mihome.app.screenelement.animation;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;

/** An element's alpha over time: Alpha key frames with "a" from 0 (clear) to 255 (opaque). */
public class AlphaAnimation2 extends BaseAnimation {
    private final int initialAlpha;
    private int alpha;

    public AlphaAnimation2(Element ele, ScreenElementRoot root) throws ScreenElementLoadException {
        super(ele, "Alpha", root);
        this.initialAlpha = (int) getItem(0).get(0);
        this.alpha = this.initialAlpha;
    }

    public final int getAlpha() {
        return this.alpha;
    }

    @Override
    protected AnimationValues newValues() {
        return new AnimationValues(new String[]{"a"}, this.mRoot);
    }

    /** The first key frame's alpha is what a restart begins with. */
    @Override
    public void setTime(long time) {
        super.setTime(time);
        this.alpha = this.initialAlpha;
    }

    /** A missing previous key frame blends from opaque. */
    @Override
    protected void interpolate(AnimationValues valLast, AnimationValues valNext, float timePercent) {
        double last = valLast == null ? 255.0d : valLast.get(0);
        this.alpha = (int) (last + (valNext.get(0) - last) * timePercent);
    }
}
