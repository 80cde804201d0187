/*
 * Draws one bitmap inside a box, optionally cropped to a source rectangle given by expressions and
 * cut through mask images. refresh resolves the bitmap, evaluates the crop, stores the draw size
 * and position, and exports size variables for named elements. It runs on each visible tick, after
 * setBitmap, and on the UI thread when the element becomes visible; drawElement only reads what
 * refresh stored. With masks, the image goes into an offscreen buffer, where each mask is applied
 * with DST_IN, and the buffer is then drawn with the element's alpha.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;
import java.util.UUID;

import com.xiaomi.common.library.thread.UiThread;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.ScreenElementLoadException;
import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.util.ValueTracker;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ImageScreenElement extends BaseScreenElement {

    // params used in drawing
    private float mX;
    /**
     * mX and mY hold super's position as of the last refresh, so getX and getY lag until refresh
     * runs again.
     */
    private float mY;
    /**
     * Declared size from super. A negative value means none is declared, and drawWidth and
     * drawHeight then fall back to the crop size or the bitmap size.
     */
    private float baseWidth;
    private float baseHeight;
    private float bitmapWidth;
    private float bitmapHeight;
    private float drawWidth;
    private float drawHeight;

    /**
     * DST_IN keeps buffer pixels only where the mask is opaque and scales their alpha by the
     * mask's alpha.
     */
    private Paint mMaskPaint = new Paint();

    protected Paint mPaint = new Paint();
    private Rect destRect = new Rect();
    /**
     * Non-null only when both srcW and srcH are given; a null source rect makes drawBitmap use the
     * whole bitmap.
     */
    private Rect srcRect;
    private int srcLeft;
    private int srcTop;
    private int srcWidth;
    private int srcHeight;

    private Expression srcXExpr;
    private Expression srcYExpr;
    private Expression srcWExpr;
    private Expression srcHExpr;
    private boolean hasSrcRect;
    private boolean filterBitmap;

    /**
     * AbsoluteScreenElements built from Mask elements; a non-empty list sends drawing through the
     * offscreen buffer.
     */
    private ArrayList<AbsoluteScreenElement> masks;

    // params used as temp variables
    private Pair2<Double, Double> rotatedPivot;

    /**
     * Offscreen buffer for the masked path. It is kept across frames and replaced only when it
     * must grow, and cacheCanvas is recreated along with it under this element's random key.
     */
    private Canvas cacheCanvas;
    private String mKey;
    // Dynamic source of the bitmap, used when no bitmap has been set directly.
    private BaseBitmapElement bitmapSource;
    protected Bitmap mBitmap;
    protected Bitmap sourceBitmap;
    private Bitmap cachedBitmap;

    // variables exported under the element's name
    private ValueTracker bmpWidthVar;
    private ValueTracker bmpHeightVar;
    private ValueTracker hasBitmapVar;

    public ImageScreenElement(Element node, ScreenElementRoot context) throws ScreenElementLoadException {
        super(node, context);
        parseElement(node);
        filterBitmap = true;
        mPaint.setFilterBitmap(filterBitmap);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mMaskPaint.setFilterBitmap(filterBitmap);

        String srcXString = node.getAttribute("srcX");
        String srcYString = node.getAttribute("srcY");
        String srcWidthString = node.getAttribute("srcW");
        String srcHeightString = node.getAttribute("srcH");
        srcXExpr = Expression.build(srcXString);
        srcYExpr = Expression.build(srcYString);
        srcWExpr = Expression.build(srcWidthString);
        srcHExpr = Expression.build(srcHeightString);
        if (srcWExpr != null && srcHExpr != null) {
            hasSrcRect = true;
            srcRect = new Rect();
        }

        boolean useVirtualScreen = Boolean.parseBoolean(node.getAttribute("useVirtualScreen"));
        String srcType = node.getAttribute("srcType");
        bitmapSource = BaseBitmapElement.create(context, useVirtualScreen ? "VirtualScreen" : srcType);

        // Only named elements export these; refresh() checks hasName before writing them.
        if (hasName) {
            bmpWidthVar = new ValueTracker(mName, "bmp_width", getVariables());
            bmpHeightVar = new ValueTracker(mName, "bmp_height", getVariables());
            hasBitmapVar = new ValueTracker(mName, "has_bitmap", getVariables());
        }
    }

    public void parseElement(Element node) throws ScreenElementLoadException {
        if (node == null) {
            Log.e("ImageScreenElement", "node is null");
            throw new ScreenElementLoadException("node is null");
        }
        loadMasks(node);
    }

    private void loadMasks(Element node) throws ScreenElementLoadException {
        if (masks == null) {
            masks = new ArrayList();
        }
        masks.clear();
        // getElementsByTagName matches Mask elements at any depth below this node, not only direct
        // children.
        NodeList masksNodeList = node.getElementsByTagName("Mask");
        for (int i = 0; i < masksNodeList.getLength(); i++) {
            masks.add(new AbsoluteScreenElement(this, (Element) masksNodeList.item(i), this.mRoot));
        }
    }

    @Override
    public void init() {
        super.init();
        // This drops any bitmap given to setBitmap, so the source is used until setBitmap is
        // called again. Clearing the buffer forces a fresh one on the next masked draw.
        mBitmap = null;
        cachedBitmap = null;
        if (masks != null) {
            int count = masks.size();
            for (int i = 0; i < count; i++) {
                masks.get(i).init();
            }
        }
        if (bitmapSource != null) {
            bitmapSource.init(getSrc());
        }
    }

    protected int getBitmapWidth() {
        return sourceBitmap != null ? sourceBitmap.getWidth() : 0;
    }

    protected int getBitmapHeight() {
        return sourceBitmap != null ? sourceBitmap.getHeight() : 0;
    }

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public float getWidth() {
        return drawWidth;
    }

    @Override
    public float getHeight() {
        return drawHeight;
    }

    @Override
    protected void drawElement(Canvas c) {
        // Reads the field once, so the null check and the draws use the same bitmap even if
        // refresh replaces it in the meantime.
        Bitmap sourceBitmap = this.sourceBitmap;
        if (sourceBitmap != null) {
            int alpha = getAlpha();
            mPaint.setAlpha(alpha);

            // draw without density scaling
            int lastDensity = c.getDensity();
            c.setDensity(0);

            if ((drawWidth != 0 && drawHeight != 0)) {
                int dx = (int) alignHorizontal(0, drawWidth);
                int dy = (int) alignVertical(0, drawHeight);
                c.save();
                if (masks.size() == 0) {
                    // A nine-patch bitmap stretches by its patches into destRect, using the
                    // NinePatch cached for src. Without that object nothing is drawn.
                    if (sourceBitmap.getNinePatchChunk() != null) {
                        NinePatch patch = getContext().resourceCache
                                .getNinePatch(getSrc());
                        if (patch != null) {
                            destRect.set(dx, dy, (int) (dx + drawWidth), (int) (dy + drawHeight));
                            patch.draw(c, destRect, mPaint);
                        } else {
                            Log.e("ImageScreenElement", "the image contains ninepatch chunk but couldn't get NinePatch object: " + getSrc());
                        }
                    } else {
                        // Scales into the box when a size is declared or a crop exists, where a
                        // null srcRect takes the whole bitmap; otherwise the bitmap is drawn at
                        // its natural size.
                        if (baseWidth > 0 || baseHeight > 0 || srcRect != null) {
                            destRect.set(dx, dy, (int) (dx + drawWidth), (int) (dy + drawHeight));
                            if (srcRect != null) {
                                srcRect.set(srcLeft, srcTop, srcLeft + srcWidth, srcTop + srcHeight);
                            }
                            c.drawBitmap(sourceBitmap, srcRect, destRect, mPaint);
                        } else {
                            c.drawBitmap(sourceBitmap, dx, dy, mPaint);
                        }
                    }
                } else {
                    // The buffer size is the larger of the max size and the draw size, rounded up:
                    // a max of 100.2 by 50 and a draw size of 80 by 60 give 101 by 60.
                    float cachedWidth = getMaxWidth();
                    float cachedHeight = getMaxHeight();
                    float targetWidth = Math.max(cachedWidth, drawWidth);
                    float targetHeight = Math.max(cachedHeight, drawHeight);
                    int intWidth = (int) Math.ceil(targetWidth);
                    int intHeight = (int) Math.ceil(targetHeight);
                    // Reallocates only when a dimension must grow, so the buffer can stay larger
                    // than the image; the clear below keeps the unused area transparent.
                    if (cachedBitmap == null || intWidth > cachedBitmap.getWidth()
                            || intHeight > cachedBitmap.getHeight()) {
                        cachedBitmap = getContext().resourceCache
                                .getMutableBitmap(intWidth, intHeight, getKey());
                        cachedBitmap.setDensity(sourceBitmap.getDensity());
                        cacheCanvas = new Canvas(cachedBitmap);
                    }
                    cacheCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    if (baseWidth > 0 || baseHeight > 0 || srcRect != null) {
                        destRect.set(0, 0, (int) drawWidth, (int) drawHeight);
                        if (srcRect != null) {
                            srcRect.set(srcLeft, srcTop, srcLeft + srcWidth, srcTop + srcHeight);
                        }
                        // Draws the image opaque into the buffer, so the element alpha is applied
                        // once, when the buffer reaches c.
                        mPaint.setAlpha(255);
                        cacheCanvas.drawBitmap(sourceBitmap, srcRect, destRect, mPaint);
                        mPaint.setAlpha(alpha);
                    } else {
                        cacheCanvas.drawBitmap(sourceBitmap, 0, 0, null);
                    }
                    int n = masks.size();
                    for (int i = 0; i < n; i++) {
                        // Each mask multiplies the buffer's alpha in turn, so only areas opaque
                        // under every mask survive.
                        drawMask(cacheCanvas, masks.get(i), (int) getDisplayLeft(), (int) getDisplayTop());
                    }
                    // The buffer goes to c at the alignment offset, with the element alpha set
                    // earlier.
                    c.drawBitmap(cachedBitmap, dx, dy, mPaint);
                }

                c.restore();
            }

            c.setDensity(lastDensity);
        }
    }

    public void setBitmap(Bitmap b) {
        // Passing the same bitmap again does nothing. Otherwise refresh recomputes size and
        // variables, and then the root is asked to redraw.
        if (b != mBitmap) {
            mBitmap = b;
            refresh();
            mRoot.requestUpdate();
        }
    }

    protected Bitmap getBitmap() {
        return mBitmap != null ? mBitmap : bitmapSource != null ? bitmapSource.getBitmap(getSrc()) : null;
    }

    private String getKey() {
        if (mKey == null) {
            mKey = UUID.randomUUID().toString();
        }
        return mKey;
    }

    private void rotatePoint(double x, double y, double radian, Pair2<Double, Double> res) {
        // Example: pivot (10, 0) with a quarter-turn radian gives theta of a quarter turn, so res
        // becomes (10 + 0, 0 − 10) = (10, −10). That is where the top-left corner lands after a
        // quarter turn about that pivot.
        double r = Math.sqrt(x * x + y * y);
        if (r > 0) {
            double theta = 3.1415926535897 - Math.acos(x / r) - radian;
            res.first = x + r * Math.cos(theta);
            res.second = y - r * Math.sin(theta);
        } else {
            res.first = 0.0;
            res.second = 0.0;
        }
    }

    /**
     * centerX and centerY receive the element's drawn left and top in the root's space.
     */
    private void drawMask(Canvas c, AbsoluteScreenElement mask, int centerX, int centerY) {
        // Mask bitmaps come from resourceCache by the mask's src; if one is missing, that mask is
        // skipped.
        Bitmap b = getContext().resourceCache.getBitmap(mask
                .getSrc());
        if (b != null) {
            c.save();
            double x = mask.getX();
            double y = mask.getY();


            float maskRot = mask.getRotation();

            // Absolute masks are placed in root space, so they are moved into the buffer's space.
            // With no element rotation this only means subtracting the element's displayed corner.
            if (mask.isAbsolute()) {
                float r = getRotation();
                if (r == 0f) {
                    x -= centerX;
                    y -= centerY;
                } else {
                    // Mask rotation becomes relative to the element. The element's rotated corner
                    // on screen is then found from its pivot, with degrees converted to radians.
                    maskRot -= r;
                    double radian = r * 3.1415926535897 / 180;
                    double rotatedX = getPivotX();
                    double rotatedY = getPivotY();
                    if (rotatedPivot == null) {
                        rotatedPivot = new Pair2<Double, Double>();
                    }
                    rotatePoint(rotatedX, rotatedY, radian, rotatedPivot);
                    rotatedX = centerX + rotatedPivot.first;
                    rotatedY = centerY + rotatedPivot.second;

                    // The same is done for the mask: its corner after its own rotation about its
                    // pivot is added to its position.
                    double p = mask.getPivotX();
                    double q = mask.getPivotY();
                    rotatePoint(p, q, mask.getRotation() * 3.1415926535897 / 180, rotatedPivot);
                    p = rotatedPivot.first;
                    q = rotatedPivot.second;

                    x = x + p;
                    y = y + q;

                    // The vector from the element's rotated corner to the mask's corner is rebuilt
                    // from its length dl and its angle plus the element's angle. This turns it
                    // back by the element's rotation into the axes of the unrotated buffer.
                    double dx = x - rotatedX;
                    double dy = y - rotatedY;
                    double dl = Math.sqrt(dx * dx + dy * dy);

                    double theta;
                    if (dy > 0) {
                        theta = radian + Math.asin(dx / dl);
                    } else {
                        theta = 3.1415926535897 + radian - Math.asin(dx / dl);
                    }

                    x = dl * Math.sin(theta);
                    y = dl * Math.cos(theta);
                }
            }

            c.rotate(maskRot, (float)(x + mask.getPivotX()),
                    (float)(y + mask.getPivotY()));

            int l = (int) x;
            int t = (int) y;
            float imgWidth = mask.getWidth();
            int w =  Math.round(imgWidth);
            // A negative mask size falls back to the mask bitmap's own size; other sizes are
            // rounded, so 19.5 becomes 20.
            if (w < 0) {
                w = b.getWidth();
            }
            float imgHeight = mask.getHeight();
            int h = Math.round(imgHeight);
            if (h < 0) {
                h = b.getHeight();
            }
            destRect.set(l, t, l + w, t + h);
            mMaskPaint.setAlpha(mask.getAlpha());

            c.drawBitmap(b, null, destRect, mMaskPaint);
            c.restore();
        }
    }

    @Override
    public void tick(long currentTime) {
        super.tick(currentTime);
        // Masks tick and refresh runs only while visible, so a hidden element keeps its last size
        // and position.
        if (isVisible()) {
            if (masks != null) {
                int count = masks.size();
                for (int i = 0; i < count; i++) {
                    masks.get(i).tick(currentTime);
                }
            }
            refresh();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (bitmapSource != null) {
            bitmapSource.finish();
        }
        mBitmap = null;
        sourceBitmap = null;
        cachedBitmap = null;
    }

    @Override
    public void reset(long startTime) {
        super.reset(startTime);
        if (masks != null) {
            int count = masks.size();
            for (int i = 0; i < count; i++) {
                masks.get(i).reset(startTime);
            }
        }

        if (bitmapSource != null) {
            bitmapSource.reset();
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        // Becoming visible runs refresh on the UI thread to reload what was dropped when hidden.
        // Hiding releases the source and clears sourceBitmap, so nothing draws.
        if (visibility) {
            UiThread.post(new UpdateRunnable(
                    this));
        } else {
            if (bitmapSource != null) {
                bitmapSource.finish();
            }
            this.sourceBitmap = null;
        }
    }

    final synchronized void refresh() {
        sourceBitmap = getBitmap();
        if (hasName) {
            // Bitmap sizes are exported in screen units; has_bitmap is 1 or 0.
            bmpWidthVar.set(toScreenUnit(getBitmapWidth()));
            bmpHeightVar.set(toScreenUnit(getBitmapHeight()));
            hasBitmapVar.set(sourceBitmap == null ? 0 : 1);
        }
        if (hasSrcRect) {
            // Crop expressions are re-evaluated on each refresh, passed through toPixel and
            // truncated to int.
            srcLeft = (int) toPixel(evaluate(srcXExpr));
            srcTop = (int) toPixel(evaluate(srcYExpr));
            srcWidth = (int) toPixel(evaluate(srcWExpr));
            srcHeight = (int) toPixel(evaluate(srcHExpr));
        }
        baseWidth = super.getWidth();
        bitmapWidth = getBitmapWidth();
        // A non-negative declared width wins; otherwise the crop width is used, else the bitmap
        // width. Declared −1 with srcW giving 40 pixels yields 40; with no crop and a 120-pixel
        // bitmap it yields 120.
        if ( baseWidth >= 0) {
            drawWidth = baseWidth;
        } else {
            drawWidth = hasSrcRect ? srcWidth : bitmapWidth;
        }
        baseHeight = super.getHeight();
        bitmapHeight = getBitmapHeight();
        if ( baseHeight >= 0) {
            drawHeight = baseHeight;
        } else {
            drawHeight = hasSrcRect ? srcHeight : bitmapHeight;
        }
        mX = super.getX();
        mY = super.getY();
    }
}
