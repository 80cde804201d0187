/*
 * Confirmation handler for removing a blacklist entry. It passes a DeleteBlacklistRunnable, built
 * with this listener and therefore able to reach the menu listener, to UiThread.execute.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;

import com.xiaomi.common.library.thread.UiThread;

class RemoveBlacklistConfirmListener implements DialogInterface.OnClickListener {
    final ContextMenuClickListener menuClickListener;

    RemoveBlacklistConfirmListener(ContextMenuClickListener menuclicklistener) {
        menuClickListener = menuclicklistener;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        UiThread.execute(new DeleteBlacklistRunnable(this));
    }
}
