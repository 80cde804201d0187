/*
 * Builds a badge bitmap that shows a number in bold white text over a background image. The
 * background is decoded once in the constructor, which also fills the padding rectangle. setNumber
 * redraws only when the number changes, and it recycles the old bitmap first. getIcon returns the
 * current bitmap, which is null until a nonzero number is set. recycle frees both bitmaps, so
 * setNumber must not be called afterwards, because drawNumber copies the background.
 */
package com.xiaomi.market.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.miui.selterix.R;
import com.xiaomi.market.cache.ImageUtils2;

final class NumberBadge {
    private Bitmap background;
    private Bitmap icon = null;
    private float fontSize;
    /**
     * Holds the last number drawn. Because it starts at 0, setNumber(0) on a new badge draws
     * nothing and leaves icon null.
     */
    private int page = 0;
    /**
     * Holds the background's insets from decodeResource; drawNumber centers the text inside them.
     */
    private Rect padding = new Rect();

    public NumberBadge(Resources res) {
        this.fontSize = res.getDimensionPixelSize(R.dimen.market_new_update_font_size);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inDither = true;
        this.background = ImageUtils2.decodeResource(R.drawable.market_new_update_bg, this.padding, opts);
    }

    public void recycle() {
        if (this.background != null && !this.background.isRecycled()) {
            this.background.recycle();
            this.background = null;
        }
        if (this.icon != null && !this.icon.isRecycled()) {
            this.icon.recycle();
            this.icon = null;
        }
    }

    public Bitmap getIcon() {
        return this.icon;
    }

    public void setNumber(int number) {
        if (number != this.page) {
            if (this.icon != null && !this.icon.isRecycled()) {
                this.icon.recycle();
                this.icon = null;
            }
            this.page = number;
            this.icon = drawNumber(this.page);
        }
    }

    // Draws the number centered inside the padded area of the background.
    private Bitmap drawNumber(int number) {
        // The text is drawn on a mutable ARGB_8888 copy, so the background stays unchanged for
        // later numbers.
        Bitmap bitmap = this.background.copy(Bitmap.Config.ARGB_8888, true);
        int realHeight = (bitmap.getHeight() - this.padding.top) - this.padding.bottom;
        int realWidth = (bitmap.getWidth() - this.padding.left) - this.padding.right;
        String num = String.format("%d", Integer.valueOf(number));
        Canvas canvas = new Canvas(bitmap);
        // Flag 1 is ANTI_ALIAS_FLAG, and color -1 is opaque white.
        Paint paint = new Paint(1);
        paint.setColor(-1);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(this.fontSize);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // x = (int)(realWidth - textWidth) / 2 + left, and the baseline y = (realHeight -
        // textHeight) / 2 - top + padding.top. For example, width 40, text 14.6 and left 4 give 25
        // / 2 + 4 = 16. Height 30, top -20, bottom 5 and padding top 3 give (30 - 25) / 2 + 20 + 3
        // = 25.
        canvas.drawText(num, (int) (((float) realWidth) - paint.measureText(num)) / 2 + this.padding.left, ((realHeight - (fm.bottom - fm.top)) / 2) + (-fm.top) + this.padding.top, paint);
        return bitmap;
    }
}
