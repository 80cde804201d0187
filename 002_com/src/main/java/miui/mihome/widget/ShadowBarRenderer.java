package miui.mihome.widget;

import android.graphics.Canvas;

/**
 * Draws the same bar as BitmapBarRenderer, plus a reflection starting at barHeight
 */
class ShadowBarRenderer implements BarRenderer {
    final SpectrumView view;

    ShadowBarRenderer(SpectrumView view2) {
        view = view2;
    }

    @Override
    public void drawBar(Canvas canvas, int i) {
        int i2 = (int) ((view.barHeight * (1.0f - view.barLevels[i])) / view.barWidth + 0.5) * view.barWidth;
        if (i2 < view.barHeight) {
            canvas.drawBitmap(view.barPixels, i2 * view.barWidth, view.barWidth, i * view.barWidth, i2, view.barWidth, view.barHeight - i2, true, view.mPaint);
        }
        // Reflection below the bar, its height following the level
        int i3 = (int) ((view.shadowHeight * view.barLevels[i]) / view.barWidth + 0.5) * view.barWidth;
        // Clamped so no more shadow rows are read than were copied
        int i4 = i3 > view.shadowHeight ? view.shadowHeight : i3;
        if (i4 > 0) {
            // Always copies from row 0, so a short reflection shows the top of the shadow
            canvas.drawBitmap(view.shadowPixels, 0, view.barWidth, i * view.barWidth, view.barHeight, view.barWidth, i4, true, view.mPaint);
        }
    }
}
