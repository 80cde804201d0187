/*
 * A linear gradient whose start point is the element's position and whose end point is the x1 and
 * y1 expressions times the root's scale. initGradient builds the shader from the current points
 * and records them as base points. updateGradient leaves the shader alone and, when any point has
 * changed, sets the shape's matrix to map the base start and end onto the current ones, returning
 * true only then.
 */
package miui.mihome.app.screenelement.gradient;

import android.graphics.LinearGradient;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.data.Expression;

import org.w3c.dom.Element;

public class LinearGradientElement extends GradientShape {
    private float baseX1;
    private float baseX2;
    private float baseY1;
    private float baseY2;
    private float lastX2;
    private float lastY2;
    private Expression x1Expression;
    private Expression y1Expression;

    public LinearGradientElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
        this.x1Expression = Expression.build(ele.getAttribute("x1"));
        this.y1Expression = Expression.build(ele.getAttribute("y1"));
        // This runs after both expressions are built because a detected change calls initGradient,
        // which evaluates them.
        this.mColorStops.update();
    }

    @Override
    public void initGradient() {
        this.mX = getX();
        this.baseX1 = this.mX;
        this.mY = getY();
        this.baseY1 = this.mY;
        this.lastX2 = computeX2();
        this.baseX2 = this.lastX2;
        this.lastY2 = computeY2();
        this.baseY2 = this.lastY2;
        this.mShader = new LinearGradient(this.mX, this.mY, this.lastX2, this.lastY2, this.mColorStops.getColors(), this.mColorStops.getPositions(), this.mTileMode);
    }

    @Override
    public boolean updateGradient() {
        boolean z = false;
        float x = getX();
        float y = getY();
        float v1 = computeX2();
        float v2 = computeY2();
        // Exact float comparison means any change in position or end point, however small,
        // rebuilds the matrix.
        if (!(x == this.mX && y == this.mY && v1 == this.lastX2 && v2 == this.lastY2)) {
            this.mX = x;
            this.mY = y;
            this.lastX2 = v1;
            this.lastY2 = v2;
            // map the endpoints the shader was built with onto the current ones
            this.mMatrix.reset();
            // With two point pairs setPolyToPoly gives translation, rotation and uniform scale;
            // e.g. base (0,0)-(100,0) onto (10,0)-(10,50) is a 90 degree turn, scale 0.5 and a
            // shift of 10 in x.
            this.mMatrix.setPolyToPoly(new float[]{this.baseX1, this.baseY1, this.baseX2, this.baseY2}, 0, new float[]{x, y, v1, v2}, 0, 2);
            z = true;
        }
        return z;
    }

    /**
     * A missing x1 gives 0; e.g. x1 evaluating to 200 at scale 1.5 puts the end x at 300.
     */
    private final float computeX2() {
        double d2;
        if (this.x1Expression != null) {
            d2 = this.x1Expression.evaluate(this.mRoot.getVariables());
        } else {
            d2 = 0.0d;
        }
        return (float) (((double) this.mRoot.getScale()) * d2);
    }

    private final float computeY2() {
        double d2;
        if (this.y1Expression != null) {
            d2 = this.y1Expression.evaluate(this.mRoot.getVariables());
        } else {
            d2 = 0.0d;
        }
        return (float) (((double) this.mRoot.getScale()) * d2);
    }
}
