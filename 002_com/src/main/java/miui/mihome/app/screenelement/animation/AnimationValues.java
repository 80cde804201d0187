package miui.mihome.app.screenelement.animation;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

/**
 * One key frame of an animation: its time (ms from the animation's start, the "time" attribute)
 * and the values named by the animation, each an expression attribute evaluated when read.
 */
public class AnimationValues {
    protected final ScreenElementRoot mRoot;
    private final String[] mNames;
    private final Expression[] mValues;
    public long time;

    public AnimationValues(String[] names, ScreenElementRoot root) {
        this.mNames = names;
        this.mRoot = root;
        this.mValues = new Expression[names.length];
    }

    public AnimationValues parse(Element e) throws ScreenElementLoadException {
        this.time = ElementUtils.getLongAttribute(e, "time");
        for (int i = 0; i < this.mNames.length; i++) {
            this.mValues[i] = Expression.build(e.getAttribute(this.mNames[i]));
        }
        return this;
    }

    /** The i-th value now; 0 when the item doesn't set it. */
    public double get(int i) {
        Expression value = this.mValues[i];
        return value == null ? 0.0d : value.evaluate(this.mRoot.getVariables());
    }
}
