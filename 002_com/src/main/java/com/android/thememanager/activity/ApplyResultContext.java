/*
 * Operation handler for the theme component apply screen: it lets ResourceOperationHandler finish
 * an apply as usual, then marks the owning activity busy. The parent finishes its handling before
 * the busy flag changes.
 */
package com.android.thememanager.activity;

import android.content.Context;

import com.android.thememanager.util.ResourceOperationHandler;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.view.ResourceOperationView;

class ApplyResultContext extends ResourceOperationHandler {
    final ThemeComponentApplyActivity activity;

    ApplyResultContext(ThemeComponentApplyActivity themeComponentApplyActivity, Context context, ResourceContext resourceContext, ResourceOperationView operationView) {
        super(context, resourceContext, operationView);
        this.activity = themeComponentApplyActivity;
    }

    @Override
    public void onApplyFinished(String title, String path) {
        super.onApplyFinished(title, path);
        this.activity.setBusy(true);
    }
}
