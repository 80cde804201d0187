package com.android.launcher2;

import android.view.View;

/** The OK button of the apps picker: the folder takes the picked apps. */
class FolderConfirmClickListener implements View.OnClickListener {
    final FolderAppsSelectView view;

    FolderConfirmClickListener(FolderAppsSelectView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.commitSelection();
    }
}
