/*
 * Draws a filled or stroked circle whose radius comes from the "r" expression. The radius is
 * re-evaluated against the root's variables on every draw. The circle is drawn at the origin of
 * the canvas it receives, and the element is forced to centre alignment on both axes.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.data.Expression;

import org.w3c.dom.Element;

public class CircleElement extends GeometryScreenElement {
    private Expression radiusExpression;

    public CircleElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
        this.radiusExpression = Expression.build(readString(ele, "r"));
        // Alignment is set after the superclass constructor, so it replaces whatever alignment the
        // superclass read.
        this.align = Align.CENTER;
        this.alignV = AlignV.CENTER;
    }

    @Override
    protected void drawShape(Canvas c, DrawMode drawMode) {
        float radius = getRadius();
        // The radius is shifted by half the stroke width so an outer or inner stroke sits outside
        // or inside the nominal edge. For example, r=10 with strokeWidth=4 gives 12 for
        // STROKE_OUTER and 8 for STROKE_INNER.
        if (drawMode == DrawMode.STROKE_OUTER) {
            radius += this.strokeWidth / 2.0f;
        } else if (drawMode == DrawMode.STROKE_INNER) {
            radius -= this.strokeWidth / 2.0f;
        }
        c.drawCircle(0.0f, 0.0f, radius, this.mPaint);
    }

    private final float getRadius() {
        // With no radius expression, the radius is toPixel(0).
        return toPixel(this.radiusExpression != null ? (float) this.radiusExpression.evaluate(this.mRoot.getVariables()) : 0.0f);
    }
}
