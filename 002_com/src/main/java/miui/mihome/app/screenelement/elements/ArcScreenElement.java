package miui.mihome.app.screenelement.elements;

import android.graphics.Canvas;
import android.graphics.RectF;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.VariableRegistry;

import org.w3c.dom.Element;

/**
 * The Arc Element.
 * <p/>
 * It will draw an arc.
 * <p/>
 * <pre>
 * Attributes:
 * ......w: Width of the unrotated arc.
 * ......h: Height of the unrotated arc.
 * ......startAngle: The start angle, unit is degree.
 * ......sweep: The sweep angle, unit is degree.
 * ......close: Whether close the arc, default is false.
 * </pre>
 */
public class ArcScreenElement extends GeometryScreenElement {
    private Expression startAngleExpr;
    private Expression sweepExpr;

    private boolean close;
    private float startAngleValue;
    private float sweepValue;

    public ArcScreenElement(Element ele, ScreenElementRoot root) {
        super(ele, root);

        startAngleExpr = Expression.build(readString(ele, "startAngle"));
        sweepExpr = Expression.build(readString(ele, "sweep"));
        close = Boolean.parseBoolean(readString(ele, "close"));

        // Assigned after the superclass constructor, so these values replace whatever it set. The
        // arc is always centred on the element's position.
        align = Align.CENTER;
        alignV = AlignV.CENTER;
    }

    @Override
    protected void drawGeometry(Canvas c, DrawMode mode) {
        final float width = getWidth();
        final float height = getHeight();
        // The oval's rectangle is centred on the origin to match the centre alignment.
        final float x = 0 - width / 2;
        final float y = 0 - height / 2;
        final RectF rect = new RectF(x, y, x + width, y + height);
        // Angles are in degrees with 0 at three o'clock. close draws a wedge through the centre.
        c.drawArc(rect, startAngleValue, sweepValue, close, mPaint);
    }

    @Override
    protected void onTimeTick(long currentTime) {
        super.onTimeTick(currentTime);
        // Angles are only refreshed while visible. A newly shown arc draws its last values until
        // the next tick.
        if (isVisible()) {
            final VariableRegistry vr = mRoot.getVariables();
            // Both startAngle and sweep must be present: a missing one leaves its expression null.
            startAngleValue = (float) startAngleExpr.evaluate(vr);
            sweepValue = (float) sweepExpr.evaluate(vr);
        }
    }
}
