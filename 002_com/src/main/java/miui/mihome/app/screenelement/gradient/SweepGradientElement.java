/*
 * A sweep gradient built once around the origin, then moved and turned through the shape's matrix.
 * updateGradient evaluates the rotation expression and, when the position or angle changed, sets
 * the matrix to rotate by that many degrees about the origin and then shift the center to the
 * element's position, returning true.
 */
package miui.mihome.app.screenelement.gradient;

import android.graphics.SweepGradient;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.data.Expression;

import org.w3c.dom.Element;

public class SweepGradientElement extends GradientShape {
    private float lastRotation;
    private Expression rotationExpression;

    public SweepGradientElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
        this.rotationExpression = Expression.build(ele.getAttribute("rotation"));
        this.mColorStops.update();
    }

    @Override
    public void initGradient() {
        this.mX = 0.0f;
        this.mY = 0.0f;
        this.lastRotation = 0.0f;
        // SweepGradient takes no tile mode, so mTileMode is not used here.
        this.mShader = new SweepGradient(0.0f, 0.0f, this.mColorStops.getColors(), this.mColorStops.getPositions());
    }

    @Override
    public boolean updateGradient() {
        boolean z = false;
        float x = getX();
        float y = getY();
        float computeRotation = computeRotation();
        if (!(x == this.mX && y == this.mY && computeRotation == this.lastRotation)) {
            this.mX = x;
            this.mY = y;
            this.lastRotation = computeRotation;
            this.mMatrix.reset();
            this.mMatrix.preTranslate(-x, -y);
            this.mMatrix.setRotate(computeRotation);
            this.mMatrix.postTranslate(x, y);
            z = true;
        }
        return z;
    }

    private final float computeRotation() {
        // The angle is used unscaled, unlike the radius and end-point values, and is 0 when the
        // expression is absent.
        return this.rotationExpression != null ? (float) this.rotationExpression.evaluate(this.mRoot.getVariables()) : 0.0f;
    }
}
