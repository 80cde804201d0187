package miui.mihome.widget;

import android.graphics.Canvas;

class BitmapBarRenderer implements BarRenderer {
    final SpectrumView view;

    BitmapBarRenderer(SpectrumView view2) {
        view = view2;
    }

    @Override
    public void drawBar(Canvas canvas, int i) {
        // First visible row of the bar, rounded to a whole dot
        int i2 = (int) ((view.barHeight * (1.0f - view.barLevels[i])) / view.barWidth + 0.5) * view.barWidth;
        if (i2 < view.barHeight) {
            // The source offset skips i2 rows of the barWidth-stride pixels, so only the lit lower
            // part of the dot bar is copied
            canvas.drawBitmap(view.barPixels, i2 * view.barWidth, view.barWidth, i * view.barWidth, i2, view.barWidth, view.barHeight - i2, true, view.mPaint);
        }
    }
}
