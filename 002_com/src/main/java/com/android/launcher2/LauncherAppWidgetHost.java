/*
 * Widget host for the Launcher that overrides onCreateView so each hosted widget is shown in a new
 * ItemDescriptor bound to the launcher, rather than the default AppWidgetHostView.
 */
package com.android.launcher2;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class LauncherAppWidgetHost extends AppWidgetHost {
    private Launcher launcher;

    public LauncherAppWidgetHost(Context context, Launcher activity, int hostId) {
        super(context, hostId);
        this.launcher = activity;
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new ItemDescriptor(context, this.launcher);
    }
}
