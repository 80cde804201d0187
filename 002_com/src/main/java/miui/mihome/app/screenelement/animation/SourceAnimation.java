/*
 * A point animation whose key frames also carry a source string. Position and source are taken
 * from the next key frame without blending, so both jump at frame boundaries.
 */
package miui.mihome.app.screenelement.animation;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;

public class SourceAnimation extends PointAnimation {
    private String source;

    public SourceAnimation(Element ele, ScreenElementRoot root) throws ScreenElementLoadException {
        super(ele, "Source", root);
    }

    public final String getSource() {
        return this.source;
    }

    @Override
    protected void interpolate(AnimationValues valLast, AnimationValues valNext, float timePercent) {
        // Without a next frame the position goes to the origin, but the source from the last frame
        // is kept.
        if (valNext == null) {
            this.mX = 0.0d;
            this.mY = 0.0d;
            return;
        }
        this.mX = valNext.get(0);
        this.mY = valNext.get(1);
        // The cast relies on items coming from newValues, which builds SourceValue objects.
        this.source = ((SourceValue) valNext).src;
    }

    @Override
    protected AnimationValues newValues() {
        return new SourceValue(new String[]{"x", "y"}, mRoot);
    }
}
