/*
 * A banner view with its own icon height, width and fallback drawable. These overwrite the
 * parent's values after its constructor has run, so onBind loads the icon at these sizes.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.util.AttributeSet;

public class NavigationBannerItemSingle extends NavigationBannerItem {
    public NavigationBannerItemSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mIconHeight = (int) context.getResources().getDimension(2131362738);
        this.mIconWidth = (int) context.getResources().getDimension(2131362739);
        this.mDefaultIconRes = 2130839882;
    }
}
