package miui.mihome.app.screenelement.elements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import miui.mihome.app.screenelement.ScreenElementRoot;

import org.w3c.dom.Element;

/**
 * An element that draws a bitmap: placed, sized, turned and faded as a BaseTransformElement (x, y,
 * w, h in screen units, align, alpha ...; a missing w or h takes the bitmap's content size).
 * Subclasses or updaters set the bitmap, or make it in render (numbers, time).
 */
public class BaseScreenElement extends BaseTransformElement {
    protected final VersionedBitmap mBitmap = new VersionedBitmap(null);
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF mDst = new RectF();
    private final Rect mSrcRect = new Rect();

    public BaseScreenElement(Element element, ScreenElementRoot root) {
        super(element, root);
    }

    public void setBitmap(Bitmap bitmap) {
        if (mBitmap.setBitmap(bitmap)) {
            mRoot.requestUpdate();
        }
    }

    protected Bitmap getBitmap() {
        return mBitmap.getBitmap();
    }

    /** The bitmap to draw now; subclasses that draw their own content make it here. */
    protected VersionedBitmap render(boolean forceUpdate) {
        mBitmap.setBitmap(getBitmap());
        return mBitmap;
    }

    /** The width of the bitmap's content in pixels (its whole width unless a subclass says less). */
    protected int getContentWidth() {
        Bitmap bitmap = mBitmap.getBitmap();
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    protected int getContentHeight() {
        Bitmap bitmap = mBitmap.getBitmap();
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    protected void drawElement(Canvas canvas) {
        VersionedBitmap rendered = render(false);
        Bitmap bitmap = rendered == null ? null : rendered.getBitmap();
        if (bitmap == null) {
            return;
        }
        int contentWidth = getContentWidth();
        int contentHeight = getContentHeight();
        float width = getWidth() < 0 ? contentWidth : getWidth();
        float height = getHeight() < 0 ? contentHeight : getHeight();
        float left = alignHorizontal(0, width);
        float top = alignVertical(0, height);
        mSrcRect.set(0, 0, contentWidth, contentHeight);
        mDst.set(left, top, left + width, top + height);
        mPaint.setAlpha(getAlpha());
        canvas.drawBitmap(bitmap, mSrcRect, mDst, mPaint);
    }
}
