package miui.mihome.app.screenelement.elements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

/**
 * An element that draws a bitmap in the box that its x, y, w and h attributes give (screen units;
 * a missing w or h takes the bitmap's own size). Subclasses or updaters set the bitmap.
 */
public class BaseScreenElement extends ScreenElement {
    protected final VersionedBitmap mBitmap = new VersionedBitmap(null);
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF mDst = new RectF();
    private final float mX, mY, mW, mH;

    public BaseScreenElement(Element element, ScreenElementRoot root) {
        super(element, root);
        mX = ElementUtils.readFloat(element, "x", 0);
        mY = ElementUtils.readFloat(element, "y", 0);
        mW = ElementUtils.readFloat(element, "w", -1);
        mH = ElementUtils.readFloat(element, "h", -1);
    }

    public void setBitmap(Bitmap bitmap) {
        if (mBitmap.setBitmap(bitmap)) {
            mRoot.requestUpdate();
        }
    }

    public Bitmap getBitmap() {
        return mBitmap.getBitmap();
    }

    @Override
    protected void drawElement(Canvas canvas) {
        Bitmap bitmap = mBitmap.getBitmap();
        if (bitmap == null) {
            return;
        }
        float left = toPixel(mX);
        float top = toPixel(mY);
        float width = mW < 0 ? bitmap.getWidth() : toPixel(mW);
        float height = mH < 0 ? bitmap.getHeight() : toPixel(mH);
        mDst.set(left, top, left + width, top + height);
        canvas.drawBitmap(bitmap, null, mDst, mPaint);
    }
}
