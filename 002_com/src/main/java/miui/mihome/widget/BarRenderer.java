/*
 * Draws one spectrum bar, chosen by index, onto a canvas.
 */
package miui.mihome.widget;

import android.graphics.Canvas;

interface BarRenderer {
    void drawBar(Canvas canvas, int i);
}
