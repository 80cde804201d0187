package miui.mihome.widget;

import android.graphics.Canvas;

class BitmapBarRenderer implements BarRenderer {
    final SpectrumView view;

    BitmapBarRenderer(SpectrumView view) {
        this.view = view;
    }

    @Override
    public void drawBar(Canvas canvas, int bar) {
        // First visible row of the bar, rounded to a whole dot
        int top = (int) ((view.barHeight * (1.0f - view.barLevels[bar])) / view.barWidth + 0.5) * view.barWidth;
        if (top < view.barHeight) {
            // The source offset skips top rows of the barWidth-stride pixels, so only the lit lower
            // part of the dot bar is copied
            canvas.drawBitmap(view.barPixels, top * view.barWidth, view.barWidth, bar * view.barWidth, top, view.barWidth, view.barHeight - top, true, view.mPaint);
        }
    }
}
