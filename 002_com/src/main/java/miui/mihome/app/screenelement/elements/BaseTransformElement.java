/*
 * Reads position, size, rotation, pivot, scale, alpha and image source as expressions from an XML
 * element, along with optional animation children and a Triggers child, then evaluates them
 * against the variables on each frame. drawContent builds a single matrix from an optional 3D
 * camera rotation, the 2D rotation, the scale and a pivot translation, applies it to the canvas
 * and leaves subclasses to paint in drawElement. Lifecycle calls (init, finish, pause, resume,
 * start, the ticks and reset) are passed on to every animation that loaded, and most of them
 * refresh visibility afterwards. handleTouch turns pointer events into the action names "down",
 * "move", "up" and "cancel", with mPressed recording whether a press began inside the element's
 * box.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.TriggerSet;
import miui.mihome.app.screenelement.animation.AlphaAnimation2;
import miui.mihome.app.screenelement.animation.BaseAnimation;
import miui.mihome.app.screenelement.animation.PointAnimation;
import miui.mihome.app.screenelement.animation.RotationAnimation;
import miui.mihome.app.screenelement.animation.SizeAnimation;
import miui.mihome.app.screenelement.animation.SourceAnimation;
import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.NumberExpression;
import miui.mihome.app.screenelement.data.VariableRegistry;
import miui.mihome.app.screenelement.util.ElementUtils;
import miui.mihome.app.screenelement.util.SrcFormatter;
import miui.mihome.app.screenelement.util.ValueTracker;

import org.w3c.dom.Element;

/**
 * Base element supports transformation.
 */
public abstract class BaseTransformElement extends ScreenElement {
    /**
     * Set only in onTimeTick from computeAlpha and clamped at zero, so getAlpha returns the value
     * from the last time tick rather than a fresh one.
     */
    protected int mAlpha;

    /**
     * Each expression is null when the XML gave nothing for it; the getters then use defaults: 0
     * for position, pivot and angle, -1 for width and height, 1 for the scales and 0xFF for alpha.
     */
    private Expression xExpr;
    private Expression yExpr;
    private Expression angleExpr;
    private Expression scaleExpr;
    private Expression scaleXExpr;
    private Expression scaleYExpr;
    private Expression centerXExpr;
    private Expression centerYExpr;
    private Expression widthExpr;
    private Expression heightExpr;
    private Expression alphaExpr;
    private Expression srcIdExpr;

    //three dimensional expressions
    private Expression angleXExpr;
    /**
     * If any of these three is non-null, a Camera is created and drawContent adds a 3D rotation.
     */
    private Expression angleYExpr;
    private Expression angleZExpr;
    private Expression centerZExpr;

    /**
     * Created only for named elements; onTimeTick publishes the element's x and y in screen units
     * under the names "actual_x" and "actual_y".
     */
    private ValueTracker actualXTracker;
    private ValueTracker actualYTracker;
    /**
     * Created lazily by setSrcId, setY and setHeight; once created, each one replaces the
     * expression read from XML.
     */
    private NumberExpression srcIdValue;
    private NumberExpression yValue;
    private NumberExpression heightValue;

    /**
     * Source text from srcFormatter, refreshed in init and on every time tick; getSrc prefers the
     * sources animation over it.
     */
    private String mSrc;
    private PointAnimation positionAnimation;
    private SourceAnimation sourcesAnimation;
    private RotationAnimation rotationAnimation;
    private SizeAnimation sizeAnimation;
    private AlphaAnimation2 alphaAnimation;

    private SrcFormatter srcFormatter;

    /**
     * Holds only the animations that built without a ScreenElementLoadException, in the order
     * sources, position, rotation, size, alpha.
     */
    private ArrayList<BaseAnimation> animations = new ArrayList<>();
    // Three dimensional
    private Camera mCamera;
    /**
     * Reused for every frame and reset at the start of drawContent; getMatrix returns the
     * transform from the last draw.
     */
    private Matrix mMatrix = new Matrix();

    protected boolean touchable;

    /**
     * Stroke paint used only for the debug outline drawn when showDebugLayout is set.
     */
    private Paint mPaint = new Paint();

    /**
     * Set only by an ACTION_DOWN inside the box; cleared by up, cancel, pause, or the element
     * becoming hidden.
     */
    protected boolean mPressed;
    private boolean hapticEnabled;

    private TriggerSet triggers;

    /**
     * Create the BaseTranformElement from the XML element.
     *
     * @param ele  the xml element.
     * @param root the root.
     */
    public BaseTransformElement(Element ele, ScreenElementRoot root) {
        super(ele, root);

        // Runs after the super constructor because loadAttributes uses the inherited mRoot, mName
        // and hasName.
        loadAttributes(ele);

        mPaint.setStyle(Paint.Style.STROKE);
        // Gives a one-unit-wide outline, converted to pixels so it keeps the same scale as the
        // element's coordinates.
        mPaint.setStrokeWidth(toPixel(1.0));
        mPaint.setColor(0xffb3f90a);
    }

    private void loadAttributes(Element ele) {
        // With no element, every expression stays null and no animations or triggers are loaded.
        if (ele == null) {
            return;
        }
        // The first attribute name wins; for example, with left="10" and no x attribute, xExpr is
        // built from "10".
        xExpr = readExpression(ele, "x", "left");
        yExpr = readExpression(ele, "y", "top");
        widthExpr = readExpression(ele, "w", "width");
        heightExpr = readExpression(ele, "h", "height");
        angleExpr = readExpression(ele, "angle", "rotation");
        centerXExpr = readExpression(ele, "centerX", "pivotX");
        centerYExpr = readExpression(ele, "centerY", "pivotY");
        srcIdExpr = readExpression(ele, "srcid", null);
        alphaExpr = readExpression(ele, "alpha", null);
        scaleExpr = readExpression(ele, "scale", null);
        scaleXExpr = readExpression(ele, "scaleX", null);
        scaleYExpr = readExpression(ele, "scaleY", null);
        angleXExpr = readExpression(ele, "angleX", "rotationX");
        angleYExpr = readExpression(ele, "angleY", "rotationY");
        angleZExpr = readExpression(ele, "angleZ", "rotationZ");
        centerZExpr = readExpression(ele, "centerZ", "pivotZ");
        readSourcesAnimation(ele);
        readPositionAnimation(ele);
        readRotationAnimation(ele);
        readSizeAnimation(ele);
        readAlphaAnimation(ele);

        srcFormatter = SrcFormatter.fromElement(ele, "src", "srcFormat", "srcParas", "srcExp",
                "srcFormatExp");

        // Unnamed elements get no trackers, which is why onTimeTick checks hasName before using
        // them.
        if (hasName) {
            actualXTracker = new ValueTracker(mName, "actual_x", getVariables());
            actualYTracker = new ValueTracker(mName, "actual_y", getVariables());
        }
        // Creating the camera only when a 3D angle exists lets drawContent skip all camera work
        // for ordinary elements.
        if (angleXExpr != null || angleYExpr != null || angleZExpr != null) {
            mCamera = new Camera();
        }

        // parseBoolean is false for a missing attribute or any text other than "true" in any
        // letter case, so touch is off by default.
        touchable = Boolean.parseBoolean(readString(ele, "touchable"));
        hapticEnabled = Boolean.parseBoolean(readString(ele, "haptic"));
        final Element triggersEle = ElementUtils.getChild(ele, "Triggers");
        if (triggersEle != null) {
            triggers = new TriggerSet(triggersEle, this);
        }
    }

    /**
     * Tries name first and name2 only when the first produced no expression; a null or empty name2
     * simply returns that null.
     */
    private Expression readExpression(Element ele, String name, String name2) {
        Expression expr = Expression.build(readString(ele, name));
        if (expr == null && !TextUtils.isEmpty(name2))
            return Expression.build(readString(ele, name2));
        return expr;
    }

    private void readSizeAnimation(Element ele) {
        Element sizeEle = ElementUtils.getChild(ele, "SizeAnimation");
        if (sizeEle != null) {
            try {
                sizeAnimation = new SizeAnimation(sizeEle, mRoot);
                animations.add(sizeAnimation);
            } catch (ScreenElementLoadException e) {
                Log.e("BaseTransformElement", e.getMessage());
            }
        }
    }

    private void readAlphaAnimation(Element ele) {
        Element alphaEle = ElementUtils.getChild(ele, "AlphaAnimation");
        if (alphaEle != null) {
            try {
                alphaAnimation = new AlphaAnimation2(alphaEle, mRoot);
                animations.add(alphaAnimation);
            } catch (ScreenElementLoadException e) {
                Log.e("BaseTransformElement", e.getMessage());
            }
        }
    }

    private void readSourcesAnimation(Element ele) {
        Element sourcesEle = ElementUtils.getChild(ele, "SourcesAnimation");
        if (sourcesEle != null) {
            try {
                sourcesAnimation = new SourceAnimation(sourcesEle, mRoot);
                animations.add(sourcesAnimation);
            } catch (ScreenElementLoadException e) {
                Log.e("BaseTransformElement", e.getMessage());
            }
        }
    }

    private void readRotationAnimation(Element ele) {
        Element rotateEle = ElementUtils.getChild(ele, "RotationAnimation");
        if (rotateEle != null) {
            try {
                rotationAnimation = new RotationAnimation(rotateEle, mRoot);
                animations.add(rotationAnimation);
            } catch (ScreenElementLoadException e) {
                Log.e("BaseTransformElement", e.getMessage());
            }
        }
    }

    private void readPositionAnimation(Element ele) {
        Element posEle = ElementUtils.getChild(ele, "PositionAnimation");
        if (posEle != null) {
            try {
                positionAnimation = new PointAnimation(posEle, "Position", mRoot);
                animations.add(positionAnimation);
            } catch (ScreenElementLoadException e) {
                Log.e("BaseTransformElement", e.getMessage());
            }
        }
    }

    @Override
    public void draw(Canvas c) {
        // Visibility is refreshed before the check so that a hidden element draws nothing during
        // this same frame.
        updateVisibility();
        if (isVisible()) {
            drawContent(c);
        }
    }

    protected void drawContent(Canvas c) {
        // The returned count lets restoreToCount undo the concat and anything drawElement left on
        // the canvas.
        final int saveCount = c.save();
        final VariableRegistry vr = getVariables();

        mMatrix.reset();
        if (mCamera != null) {
            // The camera state is saved and restored around each frame so rotations do not build
            // up from one draw to the next.
            mCamera.save();
            final float degreesX = angleXExpr != null ? (float) angleXExpr.evaluate(vr) : 0;
            final float degreesY = angleYExpr != null ? (float) angleYExpr.evaluate(vr) : 0;
            final float degreesZ = angleZExpr != null ? (float) angleZExpr.evaluate(vr) : 0;
            // When all three angles are zero, the matrix stays identity and centerZ is ignored.
            if (degreesX != 0 || degreesY != 0 || degreesZ != 0) {
                mCamera.rotate(degreesX, degreesY, degreesZ);
                if (centerZExpr != null)
                    mCamera.translate(0, 0, (float) centerZExpr.evaluate(vr));
                mCamera.getMatrix(mMatrix);
            }
            mCamera.restore();
        }

        // The angle is the angle attribute plus the rotation animation's angle.
        final float degree = getRotation();
        if (degree != 0) {
            mMatrix.preRotate(degree);
        }

        float scaleX;
        float scaleY;
        // A uniform scale overrides scaleX and scaleY; with no scale and scaleX="2", the result is
        // (2, 1) because a missing axis defaults to 1.
        if (scaleExpr != null) {
            scaleX = (float) scaleExpr.evaluate(vr);
            scaleY = scaleX;
        } else {
            if (scaleXExpr != null || scaleYExpr != null) {
                scaleX = scaleXExpr == null ? 1 : (float) scaleXExpr.evaluate(vr);
                scaleY = scaleYExpr == null ? 1 : (float) scaleYExpr.evaluate(vr);
            } else {
                scaleX = 1;
                scaleY = 1;
            }
        }

        if (scaleX != 1 || scaleY != 1) {
            mMatrix.preScale(scaleX, scaleY);
        }

        final float x = getX();
        final float y = getY();
        // The offset is the pivot measured from the anchor point (x, y). With x=100, getLeft()=60
        // and pivotX=10, xOffset is 10-40 = -30.
        final float xOffset = getPivotX() - (x - getLeft());
        final float yOffset = getPivotY() - (y - getTop());

        // preTranslate acts first and postTranslate last, so local point (xOffset, yOffset) stays
        // fixed during rotation and scaling and lands at (left+pivotX, top+pivotY), which is 70 in
        // the example above; the local origin maps to (x, y).
        mMatrix.preTranslate(-xOffset, -yOffset);
        mMatrix.postTranslate(x + xOffset, y + yOffset);

        c.concat(mMatrix);

        // Subclasses paint in local coordinates whose origin is the element's (x, y) anchor.
        drawElement(c);
        // Debug outline of the element bounds
        if (mRoot.showDebugLayout) {
            float width = getWidth();
            float height = getHeight();
            if (width > 0 && height > 0) {
                // The outline uses the same alignment around the local origin that getLeft uses
                // around x.
                float left = alignHorizontal(0, width);
                float top = alignVertical(0, height);
                c.drawRect(left, top, left + width, top + height, mPaint);
            }
        }
        c.restoreToCount(saveCount);
    }

    protected Matrix getMatrix() {
        return mMatrix;
    }

    /**
     * Parent-relative pixel position of the left edge after alignment is applied to x and the
     * current width.
     */
    protected float getLeft() {
        return alignHorizontal(getX(), getWidth());
    }

    protected float getTop() {
        return alignVertical(getY(), getHeight());
    }

    /**
     * Adds the parent group's absolute offset to give a position on the display.
     */
    protected float getDisplayLeft() {
        return getLeft() + (parentGroup == null ? 0 : parentGroup.getAbsoluteLeft());
    }

    protected float getDisplayTop() {
        return getTop() + (parentGroup == null ? 0 : parentGroup.getAbsoluteTop());
    }

    /**
     * Test whether the point is within the element.
     *
     * @param x x-coordinate with the padding.
     * @param y y-coordinate with the padding.
     * @return true if the point is within the element, otherwise false.
     */
    public boolean isPointInside(float x, float y) {
        return checkHit(x, y, true);
    }

    /**
     * @param withPadding whether (x, y) had been included into the padding.
     */
    public boolean checkHit(float x, float y, boolean withPadding) {
        // Incoming coordinates are absolute, so the parent's absolute offset is subtracted to make
        // them parent-relative like getLeft and getTop.
        if (withPadding) {
            x -= (parentGroup == null ? 0 : parentGroup.getAbsoluteLeft());
            y -= (parentGroup == null ? 0 : parentGroup.getAbsoluteTop());
        }

        float left = getLeft();
        float top = getTop();
        float width = getWidth();
        float height = getHeight();

        // The edges are inclusive, and the box ignores matrix rotation and scale. A missing width
        // of -1 makes the x test fail for every point.
        return x >= left && x <= left + width && y >= top && y <= top + height;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // A hidden or non-touchable element returns false without passing the event to the
        // superclass.
        if (!isVisible() || !touchable) {
            return false;
        }

        final float x = event.getX();
        final float y = event.getY();

        // Called before the switch so the superclass sees every event; its result is returned
        // whenever no case returns first.
        final boolean result = super.handleTouch(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the box does not start a press, so the following move and up
                // events are ignored.
                if (isPointInside(x, y)) {
                    mPressed = true;
                    if (hapticEnabled) {
                        mRoot.haptic(1);
                    }
                    performAction("down");
                    onPress(x, y);
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // The move action fires even when the pointer has left the box; the return value
                // reports whether it is still inside.
                if (mPressed) {
                    boolean onItem = isPointInside(x, y);
                    performAction("move");
                    onMove(x, y);
                    return onItem;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mPressed) {
                    // mPressed is cleared before any callback, so actions run in the unpressed
                    // state.
                    mPressed = false;

                    boolean onItem = isPointInside(x, y);
                    if (onItem) {
                        if (hapticEnabled) {
                            mRoot.haptic(1);
                        }
                        performAction("up");
                        onRelease();
                        return true;
                    }
                    // Releasing outside the box cancels the press but still consumes the event.
                    performAction("cancel");
                    onCancel();
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // cancelPress acts only while pressed, and the superclass result is returned.
                cancelPress();
                break;

            default:
                break;
        }

        return result;
    }

    /**
     * Empty hooks that subclasses override to react to the press cycle; each one runs after the
     * matching action has been performed.
     */
    protected void onPress(float x, float y) {
    }

    protected void onMove(float x, float y) {
    }

    protected void onRelease() {
    }

    protected void onCancel() {
    }

    protected void performAction(String action) {
        // Triggers run only for touchable elements, but the root is told about the action and the
        // group is updated in every case.
        if (triggers != null && touchable) {
            triggers.onAction(action);
        }
        mRoot.onElementAction(this, action);
        updateGroup();
    }

    private void cancelPress() {
        if (mPressed) {
            mPressed = false;
            performAction("cancel");
            onCancel();
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Hiding an element in the middle of a press sends "cancel" so the press cannot stay
        // stuck.
        if (!visible) {
            cancelPress();
        }
    }

    @Override
    public void init() {
        super.init();
        // The source is computed once here from getVariables(); after that, onTimeTick recomputes
        // it from the expression context.
        mSrc = srcFormatter != null ? srcFormatter.getText(getVariables()) : null;
        final int N = animations.size();
        for (int i = 0; i < N; i++) {
            animations.get(i).init();
        }
        if (triggers != null) {
            triggers.init();
        }
    }

    @Override
    public void finish() {
        super.finish();
        final int N = animations.size();
        for (int i = 0; i < N; i++) {
            animations.get(i).finish();
        }
        if (triggers != null) {
            triggers.finish();
        }
    }

    @Override
    public void pause() {
        super.pause();
        final int N = animations.size();
        for (int i = 0; i < N; i++) {
            animations.get(i).pause();
        }
        if (triggers != null) {
            triggers.pause();
        }
        // Pause clears the press silently, without the "cancel" action that cancelPress would
        // send.
        mPressed = false;
    }

    @Override
    public void resume() {
        super.resume();
        final int N = animations.size();
        for (int i = 0; i < N; i++) {
            animations.get(i).resume();
        }
        if (triggers != null) {
            triggers.resume();
        }
    }

    @Override
    protected void onStart(long startTime, long pauseTime, long currentTime,
            boolean leaved, boolean pleaved) {
        super.onStart(startTime, pauseTime, currentTime, leaved, pleaved);
        final int N = animations.size();
        for (int i = 0; i < N; i++) {
            animations.get(i).start(startTime, pauseTime, currentTime, leaved, pleaved);
        }
        // Visibility is refreshed after the animations start so the element reflects their state
        // at the start time.
        updateVisibility();
    }

    @Override
    protected void onTickAll(long currentTime) {
        super.onTickAll(currentTime);
        final int N = animations.size();
        for (int i = 0; i < N; i++) {
            animations.get(i).tickAll(currentTime);
        }
        updateVisibility();
    }

    @Override
    protected void onPostTick(long currentTime) {
        super.onPostTick(currentTime);
        final int N = animations.size();
        for (int i = 0; i < N; i++) {
            animations.get(i).postTick(currentTime);
        }
        updateVisibility();
    }

    @Override
    public void reset(long currentTime) {
        super.reset(currentTime);
        final int N = animations.size();
        for (int i = 0; i < N; i++) {
            animations.get(i).reset(currentTime);
        }
        updateVisibility();
    }

    public final String getSrc() {
        // The sources animation's source wins over mSrc. A srcid is then truncated to a whole
        // number and added as a file-name suffix, so a srcid of 3.7 adds "3".
        String src = sourcesAnimation != null ? sourcesAnimation.getSource() : mSrc;
        return src != null && srcIdExpr != null ? ElementUtils.addFileNameSuffix(
                src, String.valueOf((long) srcIdExpr.evaluate(getContext().expressionContext))) : src;
    }

    @Override
    protected void onTimeTick(long currentTime) {
        super.onTimeTick(currentTime);

        mSrc = srcFormatter != null ? srcFormatter.getText(getContext().expressionContext) : null;
        final int N = animations.size();
        for (int i = 0; i < N; i++) {
            animations.get(i).tick(currentTime);
        }

        if (hasName) {
            // Trackers store screen units, converted back from the pixel values that getX and getY
            // return.
            actualXTracker.set(toScreenUnit(getX()));
            actualYTracker.set(toScreenUnit(getY()));
        }
        // Only the lower bound is clamped; values above 0xFF pass through unchanged.
        mAlpha = computeAlpha();
        if (mAlpha < 0) {
            mAlpha = 0;
        }
    }

    public float getX() {
        // The position is the expression value plus the x offsets of the sources and position
        // animations, converted to pixels together; x=10 plus a position offset of 5 gives
        // toPixel(15).
        double value = xExpr != null ? xExpr.evaluate(
                (getContext().expressionContext)) :
                0;
        if (sourcesAnimation != null) {
            value += sourcesAnimation.getX();
        }
        if (positionAnimation != null) {
            value += positionAnimation.getX();
        }
        return toPixel(value);
    }

    public float getY() {
        double value = yExpr != null ? yExpr.evaluate(
                (getContext().expressionContext)) :
                0;
        if (sourcesAnimation != null) {
            value += sourcesAnimation.getY();
        }
        if (positionAnimation != null) {
            value += positionAnimation.getY();
        }
        return toPixel(value);
    }

    public float getWidth() {
        // A size animation replaces the width expression entirely; with neither one, the result is
        // toPixel(-1).
        return sizeAnimation != null ? toPixel(sizeAnimation.getWidth()) :
                toPixel(widthExpr != null ? widthExpr
                        .evaluate(getContext().expressionContext) : -1);
    }

    public float getHeight() {
        return sizeAnimation != null ? toPixel(sizeAnimation.getHeight()) :
                toPixel(heightExpr != null ? heightExpr
                        .evaluate(getContext().expressionContext) : -1);
    }

    /**
     * Same fallback as getWidth, but it asks the size animation for its base width instead of its
     * current width.
     */
    public float getBaseWidth() {
        return sizeAnimation != null ? toPixel(sizeAnimation.getBaseWidth()) :
                toPixel(widthExpr != null ? widthExpr
                        .evaluate(getContext().expressionContext) : -1);
    }

    public float getBaseHeight() {
        return sizeAnimation != null ? toPixel(sizeAnimation.getBaseHeight()) :
                toPixel(heightExpr != null ? heightExpr
                        .evaluate(getContext().expressionContext) : -1);
    }

    /** The largest width a size animation reaches (its width when it has none), in pixels. */
    public float getMaxWidth() {
        return sizeAnimation != null ? toPixel(sizeAnimation.getMaxWidth()) : getWidth();
    }

    public float getMaxHeight() {
        return sizeAnimation != null ? toPixel(sizeAnimation.getMaxHeight()) : getHeight();
    }

    public float getPivotX() {
        // The pivot defaults to 0, which is the anchor point (x, y) itself.
        return toPixel(centerXExpr != null ? centerXExpr.evaluate(getContext().expressionContext) : 0);
    }

    public float getPivotY() {
        return toPixel(centerYExpr != null ? centerYExpr.evaluate(getContext().expressionContext) : 0);
    }

    public float getRotation() {
        final double angle = angleExpr != null ? angleExpr.evaluate(getContext().expressionContext) : 0;
        return (float) (angle + (rotationAnimation != null ? rotationAnimation.getAngle() : 0));
    }

    public int computeAlpha() {
        // The alpha expression is truncated to an int and defaults to 0xFF; it is then mixed with
        // the alpha animation and with the parent group's alpha, when those exist.
        int selfAlpha = alphaExpr != null ? (int) (alphaExpr.evaluate(getContext().expressionContext)) : 0xFF;
        selfAlpha = ElementUtils.mixAlpha(selfAlpha,
                alphaAnimation != null ? alphaAnimation.getAlpha() : 0xFF);

        if (parentGroup != null) {
            selfAlpha = ElementUtils.mixAlpha(selfAlpha, parentGroup.getAlpha());
        }

        return selfAlpha;
    }

    public int getAlpha() {
        return mAlpha;
    }

    public void setSrc(String src) {
        // Without a formatter the call does nothing; otherwise the new text shows up in mSrc at
        // the next time tick.
        if (srcFormatter != null) {
            srcFormatter.setText(src);
        }
    }

    public void setSrcId(double value) {
        // The first call swaps the srcid expression for a NumberExpression, and later calls only
        // update its value.
        if (srcIdValue == null) {
            srcIdValue = new NumberExpression(String.valueOf(value));
            srcIdExpr = srcIdValue;
        }
        srcIdValue.setValue(value);
    }

    /**
     * The first call replaces the XML y expression, so getY uses this value plus any animation
     * offsets from then on.
     */
    public void setY(double value) {
        if (yValue == null) {
            yValue = new NumberExpression(String.valueOf(value));
            yExpr = yValue;
        }
        yValue.setValue(value);
    }

    /**
     * The first call replaces the XML height expression, but a size animation still takes priority
     * in getHeight.
     */
    public void setHeight(double value) {
        if (heightValue == null) {
            heightValue = new NumberExpression(String.valueOf(value));
            heightExpr = heightValue;
        }
        heightValue.setValue(value);
    }

}
