/*
 * Item info that also carries the widget's provider description; clone keeps the subclass type.
 */
package com.android.launcher2;

import android.appwidget.AppWidgetProviderInfo;

public class AppWidgetItem extends ItemInfo {

    public AppWidgetProviderInfo providerInfo;

    @Override
    public AppWidgetItem clone() {
        return (AppWidgetItem) super.clone();
    }
}
