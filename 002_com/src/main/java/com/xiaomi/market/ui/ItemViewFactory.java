/*
 * Builds the view for an app group. It maps the group's style to a layout, inflates that layout as
 * an AppImageSwitcher, and hands the switcher the group.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.xiaomi.market.model.AppGroup;
import com.xiaomi.market.widget.ViewData;
import com.xiaomi.market.widget.ViewFactory;

import java.util.HashMap;

public class ItemViewFactory implements ViewFactory {
    /**
     * Filled once in the static block: style 1 and style 2 each map to a layout, and no other
     * style has an entry.
     */
    private static HashMap<Integer, Integer> layoutByType;
    private Context mContext;

    static {
        layoutByType = new HashMap();
        layoutByType.put(Integer.valueOf(2), Integer.valueOf(2130903369));
        layoutByType.put(Integer.valueOf(1), Integer.valueOf(2130903368));
    }

    public ItemViewFactory(Context context) {
        this.mContext = context;
    }

    @Override
    public View createView(ViewData data) {
        AppGroup groupInfo = (AppGroup) data;
        // Null data and style 0 both yield no view, so callers must handle a null result.
        if (groupInfo == null) {
            return null;
        }
        int style = groupInfo.mStyle;
        if (style == 0) {
            return null;
        }
        // The style must be 1 or 2 at this point, because any other value has no entry and
        // unboxing the missing entry throws. The view is inflated without a parent.
        AppImageSwitcher view = (AppImageSwitcher) LayoutInflater.from(this.mContext).inflate(((Integer) layoutByType.get(Integer.valueOf(style))).intValue(), null, false);
        view.setAppInfo(groupInfo);
        return view;
    }
}
