/*
 * A resource detail screen whose operation handler opens the local photo grid, and which passes a
 * picked photo back to its own caller.
 */
package com.android.contacts.photo;

import android.content.Intent;

import miui.mihome.resourcebrowser.activity.ResourceDetailActivity;
import miui.mihome.resourcebrowser.view.ResourceOperationHandler;
import miui.mihome.resourcebrowser.view.ResourceOperationView;

public class PhotoDetailActivity extends ResourceDetailActivity {
    @Override
    protected ResourceOperationHandler createOperationHandler(ResourceOperationView view) {
        return new PhotoDetailOperationHandler(this, this, this.resourceContext, view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick ends this screen, handing the result intent on to its caller; a
        // cancelled grid leaves the detail screen open. The request code is not checked.
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }
}
