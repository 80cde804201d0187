package com.android.thememanager.util;

import android.content.Context;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.view.ResourceOperationHandler;
import miui.mihome.resourcebrowser.view.ResourceOperationView;

/** The theme detail's operation handler: applies the components that its parameters name. */
public class ThemeOperationHandler extends ResourceOperationHandler {
    protected final ThemeApplyParameters mApplyParameters;

    public ThemeOperationHandler(Context context, ResourceContext resContext, ResourceOperationView view, ThemeApplyParameters parameters) {
        super(context, resContext, view);
        this.mApplyParameters = parameters;
    }

    @Override
    protected long getApplyFlags() {
        return this.mApplyParameters.applyFlags;
    }
}
