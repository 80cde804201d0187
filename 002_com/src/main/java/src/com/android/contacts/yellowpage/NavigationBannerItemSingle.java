/*
 * Shows a banner entry at the larger single-banner size, with its own default drawable, reusing
 * all of the parent's binding and click behaviour.
 */
package com.android.contacts.yellowpage;

import android.content.Context;
import android.util.AttributeSet;

import com.miui.selterix.R;

public class NavigationBannerItemSingle extends NavigationBannerItem {

	public NavigationBannerItemSingle(Context context, AttributeSet attrs) {
		super(context, attrs);
		// These overwrite the values the parent constructor just set; the corner radius and click
		// listener from the parent are kept.
		mIconHeight =
			(int) context.getResources().getDimension(R.dimen.yellow_page_navigation_banner_item_single_height);
		mIconWidth =
			(int) context.getResources().getDimension(R.dimen.yellow_page_navigation_banner_item_single_width);
		mDefaultIconRes = R.drawable.yellowpage_navigation_banner_default_icon_single;
	}

}
