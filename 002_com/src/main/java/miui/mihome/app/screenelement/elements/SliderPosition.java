/*
 * A slider point: base x and y come from a Position element, defaulting to 0, plus optional offset
 * expressions evaluated against the slider's variables, with the sum scaled by the slider.
 */
package miui.mihome.app.screenelement.elements;

import android.util.Log;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.util.ElementUtils;
import miui.mihome.app.screenelement.util.GeometryUtils;

import org.w3c.dom.Element;

class SliderPosition {
    private int x;
    private int y;
    private Expression xExpr;
    private Expression yExpr;
    final AdvancedSlider slider;

    public SliderPosition(AdvancedSlider advancedSlider, Element node, Expression xExpr, Expression yExpr) throws ScreenElementLoadException {
        slider = advancedSlider;
        this.xExpr = xExpr;
        this.yExpr = yExpr;
        parse(node);
    }

    public float getX() {
        // Example: x of 10 with xExpr giving 5 yields scale(15); with no expression it yields
        // scale(10).
        return slider
                .scale(xExpr == null ? x : x + xExpr.evaluate(slider.getVariables()));
    }

    public float getY() {
        return slider
                .scale(yExpr == null ? y : y + yExpr.evaluate(slider.getVariables()));
    }

    public void parse(Element element) throws ScreenElementLoadException {
        // A null node is logged and rejected with a load exception.
        if (element == null) {
            Log.e("LockScreen_AdvancedSlider", "node is null");
            throw new ScreenElementLoadException("node is null");
        }
        // The tag must be Position, matched ignoring case.
        GeometryUtils.check(element.getNodeName().equalsIgnoreCase("Position"), "wrong node tag");
        x = ElementUtils.getAttrAsInt(element, "x", 0);
        y = ElementUtils.getAttrAsInt(element, "y", 0);
    }
}
