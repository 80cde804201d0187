/*
 * A LinearLayout with its drawing cache on, and a software layer when
 * DeviceUtils.needsSoftwareLayer asks for one, whose fastOffset moves it sideways by rewriting its
 * left and right bounds instead of laying it out again.
 */
package miui.mihome.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.xiaomi.common.library.utils.DeviceUtils;

public class SlidingLinearLayout extends LinearLayout implements Offsettable {
    final PagedScreenView workspace;

    public SlidingLinearLayout(PagedScreenView workspace2, Context context) {
        super(context);
        this.workspace = workspace2;
        setDrawingCacheEnabled(true);
        if (DeviceUtils.needsSoftwareLayer()) {
            setLayerType(1, null);
        }
    }

    @Override // miui.mihome.widget.Offsettable
    public boolean fastOffset(int i) {
        if (this.mLeft == i) {
            return false;
        }
        // Right moves by the same delta, so the width stays the same: left 0 and right 100, moved
        // to 30, give right 130.
        this.mRight += i - this.mLeft;
        this.mLeft = i;
        return true;
    }
}
