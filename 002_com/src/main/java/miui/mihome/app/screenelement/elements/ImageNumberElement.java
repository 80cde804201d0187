/*
 * Draws an integer by placing one bitmap per character side by side in a reused buffer. getBitmap
 * evaluates the number expression and rebuilds the buffer only when the value changed, so frames
 * with the same number reuse it. ensureBuffer grows the buffer, and width counts the pixels drawn,
 * which getWidth reports.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import miui.mihome.app.screenelement.Root;
import miui.mihome.app.screenelement.data.Expression;
import miui.mihome.app.screenelement.util.CommandParser;

import org.w3c.dom.Element;

public class ImageNumberElement extends ImageElement {
    private Bitmap buffer;
    private Canvas bufferCanvas;
    private String LOG_TAG;
    private int width;
    private int height;
    private Expression numberExpression;
    private int lastNumber;

    public ImageNumberElement(Element ele, Root root) {
        super(ele, root);
        this.LOG_TAG = "ImageNumberScreenElement";
        // Starts at Integer.MIN_VALUE, so any other first number triggers a draw.
        this.lastNumber = Integer.MIN_VALUE;
        this.numberExpression = Expression.build(ele.getAttribute("number"));
    }

    @Override
    protected Bitmap getBitmap() {
        int number = (int) evaluate(this.numberExpression);
        if (number != this.lastNumber) {
            Bitmap digit;
            Bitmap old;
            this.lastNumber = number;
            this.width = 0;
            String numStr = String.valueOf(number);
            digit = getDigitBitmap(numStr.charAt(0));
            if (digit == null) {
                Log.e(this.LOG_TAG, "Fail to get bitmap for number 0");
                return null;
            }
            // The first character's bitmap sizes the buffer for all characters, so 3 characters of
            // 12 px give 36 px; the loop still grows it if a later bitmap is wider.
            ensureBuffer(digit.getWidth() * numStr.length(), digit.getHeight(), digit.getDensity());
            // Clearing to transparent removes the previous number's pixels, which may reach wider
            // than the new one.
            this.buffer.eraseColor(0);
            for (int i = 0; i < numStr.length(); i++) {
                digit = getDigitBitmap(numStr.charAt(i));
                // A missing character bitmap is logged and skipped, so the next character closes
                // the gap.
                if (digit == null) {
                    Log.e(this.LOG_TAG, "Fail to get bitmap for number " + numStr.charAt(i));
                } else {
                    old = this.buffer;
                    // Copy the digits drawn so far when the buffer had to grow.
                    if (ensureBuffer(this.width + digit.getWidth(), digit.getHeight(), digit.getDensity()) != null) {
                        this.bufferCanvas.drawBitmap(old, 0.0f, 0.0f, null);
                    }
                    this.bufferCanvas.drawBitmap(digit, (float) this.width, 0.0f, null);
                    this.width += digit.getWidth();
                }
            }
        }
        return this.buffer;
    }

    @Override
    protected int getWidth() {
        return this.width;
    }

    @Override
    protected int getHeight() {
        return this.height;
    }

    // Grows the buffer when needed; returns the new bitmap, or null if the old one still fits.
    private Bitmap ensureBuffer(int width, int height, int density) {
        Bitmap bitmap = null;
        // Example: a 40x20 buffer asked for 60x20 becomes 60x20, and asked for 30x25 it becomes
        // 40x25, since each side keeps the larger size.
        if (!(this.buffer != null && width <= this.buffer.getWidth() && height <= this.buffer.getHeight())) {
            if (this.buffer != null) {
                if (width <= this.buffer.getWidth()) {
                    width = this.buffer.getWidth();
                }
                if (height <= this.buffer.getHeight()) {
                    height = this.buffer.getHeight();
                }
            }
            // height only changes when a new buffer is made, and getHeight reports it.
            this.height = height;
            Bitmap newBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.buffer = newBuffer;
            bitmap = newBuffer;
            this.buffer.setDensity(density);
            this.bufferCanvas = new Canvas(newBuffer);
        }
        return bitmap;
    }

    private Bitmap getDigitBitmap(char c) {
        // The resource name comes from CommandParser.addSuffix applied to the element's source and
        // the character, which for a negative number includes the minus sign.
        return getScreenContext().mResourceManager.getBitmap(CommandParser.addSuffix(getSrc(), String.valueOf(c)));
    }
}
