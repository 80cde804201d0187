/*
 * Turns the detail screen's pick action into a launch of the local photo grid for the resource
 * being shown.
 */
package com.android.contacts.photo;

import android.content.Context;
import android.content.Intent;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.view.ResourceOperationHandler;
import miui.mihome.resourcebrowser.view.ResourceOperationView;

class PhotoDetailOperationHandler extends ResourceOperationHandler {
    final PhotoDetailActivity detailActivity;

    PhotoDetailOperationHandler(PhotoDetailActivity activity, Context context, ResourceContext resourceContext, ResourceOperationView view) {
        super(context, resourceContext, view);
        this.detailActivity = activity;
    }

    @Override
    public void onPickEventPerformed() {
        Intent intent = new Intent(this.detailActivity, LocalPhotosActivity.class);
        // The grid reads these two extras to find the same resource in the browser's data groups,
        // so the keys must match the ones LocalPhotosActivity reads.
        intent.putExtra("REQUEST_RES_GROUP", this.detailActivity.currentGroupIndex);
        intent.putExtra("REQUEST_RES_INDEX", this.detailActivity.currentResourceIndex);
        // Started for a result so the picked photo comes back to
        // PhotoDetailActivity.onActivityResult.
        this.detailActivity.startActivityForResult(intent, 1);
    }
}
