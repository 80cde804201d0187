/*
 * Mutable holder for a crop rectangle's four edges, an enabled flag and an optional Rect; the
 * four-argument constructor sets only the edges, leaving enabled false and rect null.
 */
package miui.util;

import android.graphics.Rect;

public class CropRegion {
    public boolean enabled;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public Rect rect;

    public CropRegion() {
    }

    public CropRegion(int _left, int _top, int _right, int _bottom) {
        this.left = _left;
        this.top = _top;
        this.right = _right;
        this.bottom = _bottom;
    }
}
