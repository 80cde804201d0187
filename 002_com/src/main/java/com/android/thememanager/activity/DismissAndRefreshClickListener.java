/*
 * Dialog button listener that closes the dialog and then has the owning handler reload its
 * resources.
 */
package com.android.thememanager.activity;

import android.content.DialogInterface;

class DismissAndRefreshClickListener implements DialogInterface.OnClickListener {
    final ConversationQueryHandler owner;

    DismissAndRefreshClickListener(ConversationQueryHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        this.owner.reloadResources();
    }
}
