/*
 * Keeps one decoded base update icon. Each time setNumber receives a different value, the cached
 * bitmap is replaced by a fresh ARGB_8888 copy of that icon with the number drawn in white bold
 * text, centred inside the icon's padding. getIcon returns the cached bitmap. It is null until the
 * first setNumber with a non-zero value, because mNumber starts at 0. recycle frees both bitmaps,
 * so setNumber with a new value must not follow it, since drawNumber copies baseIcon.
 */
package com.xiaomi.market.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.xiaomi.market.R;
import com.xiaomi.market.cache.ImageUtils2;

/**
 * Draws a number on an icon bitmap.
 */
final class BadgeIconDrawer {
    private Bitmap mIconBitmap = null;
    private int mNumber = 0;

    private float mTextSize;
    /**
     * Passed to decodeResource at construction, then read by drawNumber as the insets the number
     * is centred within.
     */
    private Rect iconPadding = new Rect();

    private Bitmap baseIcon;

    public BadgeIconDrawer(Resources resources) {
        mTextSize = resources.getDimensionPixelSize(R.dimen.badge_number_text_size);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        baseIcon = ImageUtils2.decodeResource(R.drawable.update_icon_light, iconPadding, options);
    }

    public void recycle() {
        if (baseIcon != null && !baseIcon.isRecycled()) {
            baseIcon.recycle();
            baseIcon = null;
        }
        if (mIconBitmap != null && !mIconBitmap.isRecycled()) {
            mIconBitmap.recycle();
            mIconBitmap = null;
        }
    }

    public Bitmap getIcon() {
        return mIconBitmap;
    }

    public void setNumber(int number) {
        // An equal number keeps the current bitmap, so repeated calls with the same count do no
        // drawing and allocate nothing.
        if (number != mNumber) {
            if (mIconBitmap != null && !mIconBitmap.isRecycled()) {
                mIconBitmap.recycle();
                mIconBitmap = null;
            }

            mNumber = number;
            mIconBitmap = drawNumber(mNumber);
        }
    }

    private Bitmap drawNumber(int number) {
        // copy a new bitmap and draw on the new bitmap
        Bitmap res = baseIcon.copy(Bitmap.Config.ARGB_8888, true);
        int paddedHeight = res.getHeight() - iconPadding.top - iconPadding.bottom;
        int paddedWidth = res.getWidth() - iconPadding.left - iconPadding.right;

        String numberStr = String.format("%d", number);
        Canvas c = new Canvas(res);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        p.setTypeface(Typeface.DEFAULT_BOLD);
        p.setTextSize(mTextSize);
        Paint.FontMetricsInt fontMetricInt = p.getFontMetricsInt();
        // Example: paddedHeight 40 with font top -28 and bottom 7 gives halfGap (40 - 35) / 2 = 2.
        // The baseline is then 2 + 28 + top padding, which puts the text box 2 pixels below the
        // padded top and 3 above the padded bottom.
        int halfGap = (paddedHeight - (fontMetricInt.bottom - fontMetricInt.top)) / 2;
        int baseline = halfGap - fontMetricInt.top + iconPadding.top;
        // Example: paddedWidth 48 and a measured text width of 13.5 give (int) 34.5 = 34, halved
        // to 17, plus the left padding.
        int left = (int) (paddedWidth - p.measureText(numberStr)) / 2 + iconPadding.left;
        c.drawText(numberStr, left, baseline, p);

        return res;
    }
}
