package com.android.launcher2;

import android.appwidget.AppWidgetHostView;
import android.content.ContentValues;

/**
 * Represents a widget in an AppWidgetHost.
 *
 */
class LauncherAppWidgetInfo extends ItemInfo {

	/**
	 * Identifier for this widget when talking with
	 * {@link android.appwidget.AppWidgetManager} for updates.
	 */
	int appWidgetId;

	// Package name of the widget
	String packageName;

	AppWidgetHostView hostView = null;

	LauncherAppWidgetInfo(int appWidgetId) {
		// Every instance gets this fixed item type; the second constructor inherits it through
		// this().
		itemType = 4;
		this.appWidgetId = appWidgetId;
	}

	/**
	 * Copies only position and span from the provider info; the provider info object itself is not
	 * kept.
	 */
	LauncherAppWidgetInfo(int appWidgetId, LauncherAppWidgetProviderInfo info) {
		this(appWidgetId);
		this.cellX = info.cellX;
		this.cellY = info.cellY;
		this.spanX = info.spanX;
		this.spanY = info.spanY;
	}

	@Override
	public void onAddToDatabase(ContentValues values) {
		super.onAddToDatabase(values);
		values.put("appWidgetId", appWidgetId);
	}

	@Override
	public String toString() {
		return "AppWidget(id=" + Integer.toString(appWidgetId) + ")";
	}

	@Override
	public void unbind() {
		super.unbind();
		// Clears the view reference after the base unbind so an unbound item holds no view.
		hostView = null;
	}
}
