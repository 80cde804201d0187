/*
 * Draws the lit lower part of one bar from the view's bar pixels, rounded to whole dots, then
 * copies shadow pixels just below barHeight as a reflection whose row count follows the level.
 */
package miui.mihome.widget;

import android.graphics.Canvas;

class ShadowBarRenderer implements BarRenderer {
    final SpectrumView view;

    ShadowBarRenderer(SpectrumView view) {
        this.view = view;
    }

    @Override
    public void drawBar(Canvas canvas, int bar) {
        // E.g. barHeight 40, barWidth 4, level 0.3: 40*0.7/4 = 7, plus 0.5 truncates to 7, so top
        // is 28 and the lowest 12 rows are drawn.
        int top = (int) ((view.barHeight * (1.0f - view.barLevels[bar])) / view.barWidth + 0.5) * view.barWidth;
        if (top < view.barHeight) {
            canvas.drawBitmap(view.barPixels, top * view.barWidth, view.barWidth, bar * view.barWidth, top, view.barWidth, view.barHeight - top, true, view.mPaint);
        }
        // Reflection below the bar, its height following the level
        int reflection = (int) ((view.shadowHeight * view.barLevels[bar]) / view.barWidth + 0.5) * view.barWidth;
        int shadowRows = reflection > view.shadowHeight ? view.shadowHeight : reflection;
        if (shadowRows > 0) {
            canvas.drawBitmap(view.shadowPixels, 0, view.barWidth, bar * view.barWidth, view.barHeight, view.barWidth, shadowRows, true, view.mPaint);
        }
    }
}
