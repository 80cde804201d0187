package com.android.launcher2;

import android.view.View;

/** The cancel button of the apps picker: it closes and the folder stays as it was. */
class FolderCancelClickListener implements View.OnClickListener {
    final FolderAppsSelectView view;

    FolderCancelClickListener(FolderAppsSelectView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.cancel();
    }
}
