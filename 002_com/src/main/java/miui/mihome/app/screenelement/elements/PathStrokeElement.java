/*
 * Lets the user draw freehand strokes: a press starts a Path, each move extends it with a straight
 * segment, and release or cancel marks it finished. The next drawContent paints a finished path
 * into an offscreen bitmap and clears the Path, so finished strokes pile up in the bitmap while
 * only the stroke in progress stays in the Path. Each tick refreshes the stroke width and color
 * from the weight expression and the color parser. init must run before drawing or reset because
 * it creates the bitmap, and finish releases it.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.data.VariableRegistry;
import miui.mihome.app.screenelement.util.ColorParser;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

public class PathStrokeElement extends BaseTransformElement {
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private int mColor;
    private ColorParser colorParser;
    private boolean pathDirty;
    private Path mPath;
    private Paint mPaint;
    private float strokeWidth;
    private static float defaultStrokeWidth = 1.0f;
    private Paint strokePaint;
    private Expression weightExpression;
    private Xfermode xfermode;

    public PathStrokeElement(Element node, ScreenElementRoot root) {
        super(node, root);
        loadAttributes(node, root);
        mPath = new Path();
        // This stays the stroke width when there is no weight expression; otherwise the first
        // visible tick replaces it.
        strokeWidth = toPixel(defaultStrokeWidth);
        mPaint = new Paint();
        // The xfermode set by loadAttributes applies when the stored bitmap is drawn onto the
        // screen canvas, so loadAttributes has to run before this line.
        mPaint.setXfermode(xfermode);
        mPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setAntiAlias(true);
        touchable = true;
    }

    private void loadAttributes(Element ele, ScreenElementRoot root) {
        if (ele != null) {
            weightExpression = Expression.build(ele.getAttribute("weight"));
            colorParser = ColorParser.fromElement(ele);
            xfermode = new PorterDuffXfermode(ElementUtils.getPorterDuffMode(ele.getAttribute("xfermode")));
        }
    }

    @Override
    public void init() {
        super.init();
        // Without an explicit size the element covers the whole screen.
        float w = getWidth();
        if (w < 0.0f) {
            w = toPixel(ElementUtils.getVariableNumber("screen_width", getVariables()));
        }
        float h = getHeight();
        if (h < 0.0f) {
            h = toPixel(ElementUtils.getVariableNumber("screen_height", getVariables()));
        }
        // Fractional sizes round up, so a width of 100.4 gives a 101-pixel bitmap that still
        // covers the last partial pixel.
        bitmap = Bitmap.createBitmap((int) Math.ceil((double) w),
                (int) Math.ceil((double) h), Bitmap.Config.ARGB_8888);
        bitmap.setDensity(mRoot.getTargetDensity());
        bitmapCanvas = new Canvas(bitmap);
    }

    @Override
    public void reset(long time) {
        super.reset(time);
        // Clearing the bitmap erases every committed stroke; the pressed flag is cleared so that a
        // stroke cut off by the reset is not drawn live.
        bitmapCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        mPressed = false;
    }

    @Override
    public void finish() {
        super.finish();
        bitmap.recycle();
        bitmap = null;
        bitmapCanvas = null;
    }

    @Override
    protected void drawContent(Canvas c) {
        float w = getWidth();
        float h = getHeight();
        float x0 = alignHorizontal(0.0f, w);
        float y0 = alignVertical(0.0f, h);
        float x = getDisplayLeft();
        float y = getDisplayTop();
        // A finished stroke is committed into the offscreen bitmap.
        if (pathDirty) {
            bitmapCanvas.save();
            // Path points share the coordinate space of getDisplayLeft and getDisplayTop, so
            // shifting by them maps the stroke into bitmap pixels; the commit reuses the width,
            // color and alpha last set for the live stroke.
            bitmapCanvas.translate(-x, -y);
            bitmapCanvas.drawPath(mPath, strokePaint);
            bitmapCanvas.restore();
            mPath.reset();
            pathDirty = false;
        }
        c.drawBitmap(bitmap, x0, y0, mPaint);
        // The stroke in progress is drawn directly while the finger is down.
        if (mPressed && this.strokeWidth > 0.0f && this.mAlpha > 0) {
            strokePaint.setStrokeWidth(this.strokeWidth);
            strokePaint.setColor(this.mColor);
            strokePaint.setAlpha(ElementUtils.mixAlpha(strokePaint.getAlpha(), this.mAlpha));
            c.save();
            // This is the same shift as the commit plus the alignment offset at which the bitmap
            // was drawn, so the live stroke lines up with the strokes already stored.
            c.translate((-x) + x0, (-y) + y0);
            Xfermode oldxfermode = strokePaint.getXfermode();
            // The xfermode is set only for this draw and then put back, so committing into the
            // bitmap uses the paint's own mode.
            strokePaint.setXfermode(xfermode);
            c.drawPath(mPath, strokePaint);
            strokePaint.setXfermode(oldxfermode);
            c.restore();
        }
    }

    /** Everything is drawn by drawContent, from the offscreen bitmap and the live stroke. */
    @Override
    protected void drawElement(Canvas canvas) {
    }

    @Override
    protected void onTimeTick(long time) {
        super.onTimeTick(time);
        if (isVisible()) {
            VariableRegistry variables = getVariables();
            if (weightExpression != null) {
                this.strokeWidth = toPixel(weightExpression.evaluate(variables));
            }
            this.mColor = colorParser.getColor(variables);
        }
    }

    @Override
    protected void onPress(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
    }

    @Override
    protected void onMove(float x, float y) {
        mPath.lineTo(x, y);
    }

    @Override
    protected void onRelease() {
        pathDirty = true;
    }

    @Override
    protected void onCancel() {
        pathDirty = true;
    }
}
