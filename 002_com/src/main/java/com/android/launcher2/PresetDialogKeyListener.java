package com.android.launcher2;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the download dialog of a preset app closes it as giving up does.
 */
class PresetDialogKeyListener implements DialogInterface.OnKeyListener {
    final PresetAppInfo info;

    PresetDialogKeyListener(PresetAppInfo info) {
        this.info = info;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
