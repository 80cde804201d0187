package com.android.launcher2;

import android.appwidget.AppWidgetProviderInfo;

/**
 * Represents a widget that is available on the phone.
 */
public class LauncherAppWidgetProviderInfo extends ItemInfo {
	/**
	 * The {@link AppWidgetProviderInfo} of the widget.
	 */
	public AppWidgetProviderInfo providerInfo;

	public LauncherAppWidgetProviderInfo(AppWidgetProviderInfo providerInfo) {
		itemType = 6;
		this.providerInfo = providerInfo;
	}

	/**
	 * Narrows the return type so callers need no cast; providerInfo is not copied here.
	 */
	@Override
	public LauncherAppWidgetProviderInfo clone() {
		return (LauncherAppWidgetProviderInfo) super.clone();
	}
}
