/*
 * Starts the owner's import when the dialog button is pressed, casting owner.importer to
 * ResourceImporter and handing it the owner's activity.
 */
package com.android.thememanager.activity;

import android.content.DialogInterface;

import com.android.thememanager.importer.ResourceImporter;

class ApplyConfirmClickListener implements DialogInterface.OnClickListener {
    final ConversationQueryHandler owner;

    ApplyConfirmClickListener(ConversationQueryHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        ((ResourceImporter) this.owner.importer).startImport(this.owner.mActivity);
    }
}
