/*
 * Dialog button handler that starts a new RestoreTask with itself, which carries the menu listener
 * and the number to restore. Each click starts another task.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class RestoreConfirmListener implements DialogInterface.OnClickListener {

    final MenuClickListener parent;
    final String number;

    RestoreConfirmListener(MenuClickListener parent, String number) {
        this.parent = parent;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new RestoreTask(this).execute(new Void[0]);
    }
}
