/*
 * Dialog button handler that starts a new DeleteNumbersTask with itself as argument, so the task
 * can reach the stored menu listener, title resource and number. Each click starts a separate
 * task.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener {

    final MenuClickListener parent;
    final int titleRes;
    final String number;

    ClearConfirmListener(MenuClickListener parent, int titleRes, String number) {
        this.parent = parent;
        this.titleRes = titleRes;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new DeleteNumbersTask(this).execute(new Void[0]);
    }
}
