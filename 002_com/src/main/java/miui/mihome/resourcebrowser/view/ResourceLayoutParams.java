/*
 * Margin layout params that carry a width count and a height count; create(w, h) sets both on
 * params that match the parent both ways, and the XML constructor leaves both counts at 0.
 */
package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ResourceLayoutParams extends ViewGroup.MarginLayoutParams {
    int heightCount;
    int widthCount;

    public ResourceLayoutParams() {
        super(-1, -1);
    }

    public ResourceLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public static ResourceLayoutParams create(int w, int h) {
        ResourceLayoutParams layoutParams = new ResourceLayoutParams();
        layoutParams.widthCount = w;
        layoutParams.heightCount = h;
        return layoutParams;
    }
}
