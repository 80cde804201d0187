/*
 * A radial gradient built once as a unit circle at the origin, then placed and sized through the
 * shape's matrix. initGradient records the origin and scales of 1 as the last state.
 * updateGradient evaluates rX and rY times the root's scale and, when the position or either
 * radius changed, rebuilds the matrix and returns true.
 */
package miui.mihome.app.screenelement.gradient;

import android.graphics.RadialGradient;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.data.Expression;

import org.w3c.dom.Element;

public class RadialGradientElement extends GradientShape {
    private float lastScaleX;
    private float lastScaleY;
    private Expression rXExpression;
    private Expression rYExpression;

    public RadialGradientElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
        this.rXExpression = Expression.build(ele.getAttribute("rX"));
        this.rYExpression = Expression.build(ele.getAttribute("rY"));
        this.mColorStops.update();
    }

    @Override
    public void initGradient() {
        this.mX = 0.0f;
        this.mY = 0.0f;
        this.lastScaleX = 1.0f;
        this.lastScaleY = 1.0f;
        this.mShader = new RadialGradient(0.0f, 0.0f, 1.0f, this.mColorStops.getColors(), this.mColorStops.getPositions(), this.mTileMode);
    }

    @Override
    public boolean updateGradient() {
        boolean z = false;
        float x = getX();
        float y = getY();
        float computeScaleX = computeScaleX();
        float computeScaleY = computeScaleY();
        // Because initGradient records the origin and scale 1, the first call sets the matrix
        // unless the element is at the origin with both radii equal to 1.
        if (!(x == this.mX && y == this.mY && computeScaleX == this.lastScaleX && computeScaleY == this.lastScaleY)) {
            this.mX = x;
            this.mY = y;
            this.lastScaleX = computeScaleX;
            this.lastScaleY = computeScaleY;
            this.mMatrix.reset();
            this.mMatrix.preTranslate(-x, -y);
            this.mMatrix.setScale(computeScaleX, computeScaleY);
            // The resulting matrix stretches the unit circle to radii rX and rY and moves its
            // center to (x, y); e.g. rX of 40 at scale 2 gives a horizontal radius of 80.
            this.mMatrix.postTranslate(x, y);
            z = true;
        }
        return z;
    }

    /**
     * A missing rX gives a scale of 0, shrinking the gradient to zero width.
     */
    private final float computeScaleX() {
        double d2;
        if (this.rXExpression != null) {
            d2 = this.rXExpression.evaluate(this.mRoot.getVariables());
        } else {
            d2 = 0.0d;
        }
        return (float) (((double) this.mRoot.getScale()) * d2);
    }

    private final float computeScaleY() {
        double d2;
        if (this.rYExpression != null) {
            d2 = this.rYExpression.evaluate(this.mRoot.getVariables());
        } else {
            d2 = 0.0d;
        }
        return (float) (((double) this.mRoot.getScale()) * d2);
    }
}
