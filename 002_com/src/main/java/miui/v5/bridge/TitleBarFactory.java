/*
 * Builds title bars either around an existing view or by inflating one of three layouts chosen by
 * type and adding it to a parent.
 */
package miui.v5.bridge;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.miui.selterix.R;

import miui.v5.widget.ViewUtils;

public class TitleBarFactory {
    public static TitleBar2 createTitleBar(Activity activity, View tb, int type) {
        return new TitleBar(activity, tb, type);
    }

    /**
     * Type 0 selects the normal layout, 1 large and 2 medium; any other value throws before
     * anything is inflated. The new view is appended as the parent's last child before it is
     * wrapped.
     */
    public static TitleBar2 createTitleBar(Activity activity, int type, ViewGroup parent) {
        int layoutId;
        switch (type) {
            case 0:
                layoutId = R.layout.v5_title_bar_normal;
                break;
            case 1:
                layoutId = R.layout.v5_title_bar_large;
                break;
            case 2:
                layoutId = R.layout.v5_title_bar_medium;
                break;
            default:
                throw new IllegalArgumentException("Bad TitleBar type. type=" + type);
        }
        View v = ViewUtils.inflate(parent.getContext(), layoutId, parent, false);
        parent.addView(v);
        return createTitleBar(activity, v, type);
    }
}
