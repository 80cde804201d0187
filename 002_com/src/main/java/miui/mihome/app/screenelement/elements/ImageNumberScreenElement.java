/*
 * Draws an integer as a row of per-character images. Each render evaluates the number expression.
 * Only when the value differs from the last one does it clear a reusable ARGB canvas and draw the
 * decimal string from left to right, one image per character. Each image is fetched from the
 * resource cache by the element's src with the character as a suffix. The canvas only grows, and
 * its bitmap is shared with resultBitmap, whose version is bumped after each redraw so callers can
 * tell the pixels changed.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.util.ElementUtils;

import org.w3c.dom.Element;

public class ImageNumberScreenElement extends BaseScreenElement {
    private String LOG_TAG = "ImageNumberScreenElement";
    private Canvas canvas;
    private Bitmap canvasBitmap;
    private int drawX;
    private Expression numberExpression;
    /**
     * Starts at Integer.MIN_VALUE, so any first value other than that one forces a draw.
     */
    private int lastNumber = 0x80000000;
    private VersionedBitmap resultBitmap = new VersionedBitmap((Bitmap) null);
    private int bitmapHeight;

    public ImageNumberScreenElement(Element ele, ScreenElementRoot root) {
        super(ele, root);
        this.numberExpression = Expression.build(readString(ele, "number"));
    }

    @Override
    protected VersionedBitmap render(boolean forceUpdate) {
        int number = (int) evaluate(this.numberExpression);
        if (number != this.lastNumber) {
            this.lastNumber = number;
            this.drawX = 0;
            // A negative value includes a '-' character, which is looked up the same way as the
            // digits.
            String numberStr = String.valueOf(number);
            Bitmap bitmap = getNumberBitmap(numberStr.charAt(0));
            if (bitmap == null) {
                Log.e(this.LOG_TAG, "Fail to get bitmap for number 0");
                return null;
            }
            VersionedBitmap versionedBitmap;
            // The first sizing guess is the first image's size times the character count, e.g.
            // "123" with 20-pixel-wide images asks for 60 pixels.
            ensureCanvas(numberStr.length() * bitmap.getWidth(), bitmap.getHeight(), bitmap.getDensity());
            // The canvas is reused, so pixels left over from a longer previous number must be
            // cleared to transparent.
            this.canvasBitmap.eraseColor(0);
            for (int i = 0; i < numberStr.length(); i++) {
                bitmap = getNumberBitmap(numberStr.charAt(i));
                // A missing image is skipped without advancing drawX, so the next character is
                // drawn in its place.
                if (bitmap == null) {
                    Log.e(this.LOG_TAG, "Fail to get bitmap for number " + numberStr.charAt(i));
                } else {
                    // Kept in case ensureCanvas replaces the canvas, e.g. a 60-wide canvas with
                    // drawX 40 and a 25-wide image needs 65 pixels.
                    Bitmap oldBitmap = this.canvasBitmap;
                    // When the canvas grows, copy the digits drawn so far onto the new one.
                    if (ensureCanvas(this.drawX + bitmap.getWidth(), bitmap.getHeight(), bitmap.getDensity()) != null) {
                        this.canvas.drawBitmap(oldBitmap, 0.0f, 0.0f, null);
                    }
                    this.canvas.drawBitmap(bitmap, (float) this.drawX, 0.0f, null);
                    // drawX ends as the drawn width, which getContentWidth reports, not the canvas width.
                    this.drawX = bitmap.getWidth() + this.drawX;
                }
            }
            versionedBitmap = this.resultBitmap;
            // Bumped even when the canvas object is unchanged, because the pixels were redrawn in
            // place.
            versionedBitmap.incrementVersion();
        }
        // An unchanged number returns the same object at the same version.
        return this.resultBitmap;
    }

    @Override
    protected int getContentWidth() {
        return this.drawX;
    }

    @Override
    protected int getContentHeight() {
        // This is the canvas height, which only grows and so is the largest height requested so
        // far.
        return this.bitmapHeight;
    }

    // Returns the newly created bitmap, or null if the current one is already large enough.
    private Bitmap ensureCanvas(int width, int height, int density) {
        Bitmap newCanvasBitmap = null;
        if (this.canvasBitmap != null) {
            if (width <= this.canvasBitmap.getWidth() && height <= this.canvasBitmap.getHeight()) {
                return newCanvasBitmap;
            }
        }
        // Only a dimension that is too small grows, and the other keeps its current size, e.g. a
        // 60x30 canvas asked for 65x28 becomes 65x30.
        if (this.canvasBitmap != null) {
            if (width <= this.canvasBitmap.getWidth()) {
                width = this.canvasBitmap.getWidth();
            }
            if (height <= this.canvasBitmap.getHeight()) {
                height = this.canvasBitmap.getHeight();
            }
        }
        // Recorded for getContentHeight.
        this.bitmapHeight = height;
        this.canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        newCanvasBitmap = this.canvasBitmap;
        this.canvasBitmap.setDensity(density);
        // Passing a new reference also bumps resultBitmap's version.
        this.resultBitmap.setBitmap(this.canvasBitmap);
        this.canvas = new Canvas(this.canvasBitmap);
        return newCanvasBitmap;
    }

    /**
     * May return null when the cache has no image for the built name, and render checks for that.
     */
    private Bitmap getNumberBitmap(char c) {
        return getContext().resourceCache.getBitmap(ElementUtils.addFileNameSuffix(getSrc(), String.valueOf(c)));
    }
}
