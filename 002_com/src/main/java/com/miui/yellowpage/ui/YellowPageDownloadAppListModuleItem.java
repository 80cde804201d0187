/*
 * A list row for an app download module, showing a title, subtitle and type icon. The first row
 * constructed reads the type and action icon sizes from dimension resources into static fields,
 * and every later row reuses them. bind hides the title or subtitle when its text is empty and
 * loads the module icon at the cached type icon size.
 */
package com.miui.yellowpage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.base.model.ModuleEntry;

import miui.provider.yellowpage.YellowPageAvatars;
import normerio.miui.provider.yellowpage.model.Image;
import miui.provider.yellowpage.utils.YellowPageLogger;

public class YellowPageDownloadAppListModuleItem extends FrameLayout {
	/**
	 * The four static sizes start at 0, which means "not read yet". They are shared by all rows.
	 */
	private static int actionIconHeight = 0;

	private static int actionIconWidth = 0;

	private static int typeIconHeight = 0;

	private static int typeIconWidth = 0;
	
	private TextView subTitleView;
	
	private ImageView typeIconView;
	
	private TextView titleView;
	
	private ImageView downloadButton;
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		subTitleView = (TextView) findViewById(R.id.sub_title);
		typeIconView = (ImageView) findViewById(R.id.type_icon);
		titleView = (TextView) findViewById(R.id.title);
		downloadButton = (ImageView) findViewById(R.id.download_button);
	}
	
	public YellowPageDownloadAppListModuleItem(Context context, AttributeSet set) {
		super(context, set);
		// Each size pair is read only while both values are 0. The icons are square: if the
		// dimension resolves to 48 px, height and width both become 48. If the dimension resolves
		// to 0, it is read again on every construction.
		if (typeIconHeight == 0 && typeIconWidth == 0) {
			typeIconHeight = getResources().getDimensionPixelSize(R.dimen.yellow_page_module_type_icon_size);
			typeIconWidth = typeIconHeight;
			YellowPageLogger.debug("YellowPageDownloadAppListModuleItem",
					"The type icon height is " + typeIconHeight + " width is " + typeIconWidth);
		}
		// The action icon size is cached the same way from its own dimension resource.
		if (actionIconHeight == 0 && actionIconWidth == 0) {
			actionIconHeight = getResources().getDimensionPixelSize(R.dimen.yellow_page_module_action_icon_size);
			actionIconWidth = actionIconHeight;
			YellowPageLogger.debug("YellowPageDownloadAppListModuleItem",
					"The action icon height is " + actionIconHeight + " width is " + actionIconWidth);
		}
	}
	
	/**
	 * A null entry leaves the row as it was.
	 */
	public void bind(ModuleEntry moduleEntry) {
		if (moduleEntry != null) {
			// Each text view is shown or hidden on every bind, so a reused row doesn't keep a
			// stale title or subtitle.
			if (!TextUtils.isEmpty(moduleEntry.getTitle())) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(moduleEntry.getTitle());
			} else
				titleView.setVisibility(View.GONE);
			   if (!TextUtils.isEmpty(moduleEntry.getSubTitle())) {
		            subTitleView.setVisibility(View.VISIBLE);
		            subTitleView.setText(moduleEntry.getSubTitle());
		          } else {
		            subTitleView.setVisibility(View.GONE);
		          }
			// Loads the type icon as a PNG into typeIconView at the cached type icon size.
			YellowPageAvatars.showThumbnail(getContext(), typeIconView, null, Image.ImageFormat.PNG, moduleEntry.getModuleIcon(), typeIconWidth, typeIconHeight, 0);
		}
	}
}
