/*
 * Draws a straight line from the element's own position to the point given by the "x1" and "y1"
 * expressions. The end point is evaluated on every draw and converted with toPixelFromDouble. The
 * same line is drawn for every draw mode.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.data.Expression;

import org.w3c.dom.Element;

public class LineElement extends GeometryScreenElement {
    private Expression x1Expression;
    private Expression y1Expression;

    public LineElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
        this.x1Expression = Expression.build(ele.getAttribute("x1"));
        this.y1Expression = Expression.build(ele.getAttribute("y1"));
    }

    @Override
    protected void drawShape(Canvas c, DrawMode drawMode) {
        // The end point is made relative to the element's position because the line starts at
        // (0,0). For example, getX()=100 and x1=150 give an end x of 50.
        c.drawLine(0.0f, 0.0f, computeX1() - getX(), computeY1() - getY(), this.mPaint);
    }

    private final float computeX1() {
        // With no x1 expression, the end x is toPixelFromDouble(0).
        return toPixelFromDouble(this.x1Expression != null ? this.x1Expression.evaluate(getContext().expressionContext) : 0.0d);
    }

    private final float computeY1() {
        return toPixelFromDouble(this.y1Expression != null ? this.y1Expression.evaluate(getContext().expressionContext) : 0.0d);
    }
}
