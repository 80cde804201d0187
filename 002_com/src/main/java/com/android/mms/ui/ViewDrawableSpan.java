/*
 * Renders any view as an inline text image. The view sits in a FrameLayout whose drawing cache is
 * enabled at construction. Each getDrawable call measures it with no size limit, lays it out at
 * that size and wraps the cache bitmap in a drawable of the same bounds. getSize keeps the width
 * reported by the superclass but rewrites the font metrics.
 */
package com.android.mms.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.FrameLayout;

public class ViewDrawableSpan extends DynamicDrawableSpan {

    private static final int UNSPECIFIED_SPEC = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    private final FrameLayout container;
    private final Context mContext;
    private final Resources resources;

    public ViewDrawableSpan(Context context, View view) {
        mContext = context;
        resources = mContext.getResources();
        container = new FrameLayout(context);
        container.addView(view);
        container.setDrawingCacheEnabled(true);
    }

    @Override
    public Drawable getDrawable() {
        container.measure(UNSPECIFIED_SPEC, UNSPECIFIED_SPEC);
        container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());
        Bitmap bitmap = container.getDrawingCache();
        Drawable drawable = new BitmapDrawable(resources, bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int size = super.getSize(paint, text, start, end, fm);
        if (fm != null) {
            // Puts two thirds of the line height above the baseline and one third below.
            int old_height = fm.bottom - fm.ascent;
            // For example, a height of 31 gives an ascent of -20 and a descent of 10, because both
            // thirds are truncated, so the new total can be a pixel short.
            int new_height = (int) (old_height / 3.0 * 2.0);
            fm.ascent = -new_height;
            fm.descent = (int) (old_height / 3.0 * 1.0);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return size;
    }
}
