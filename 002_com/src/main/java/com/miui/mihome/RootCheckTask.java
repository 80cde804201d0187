/*
 * Passes the package name to RootTools a_2.jo and posts the boolean result to the Handler as
 * message what 2, with obj a Boolean.
 */
package com.miui.mihome;

import android.os.Handler;
import android.os.Message;

class RootCheckTask implements Runnable {
    final ConversationQueryHandler owner;
    final Handler mHandler;
    final String mPackageName;

    RootCheckTask(ConversationQueryHandler owner, String packageName, Handler handler) {
        this.owner = owner;
        this.mPackageName = packageName;
        this.mHandler = handler;
    }

    public void run() {
        boolean isAppProcessExist = com.stericson.RootTools.a_2.jo(this.mPackageName);
        // With no handler the result is dropped; the Handler delivers the message on its own
        // looper, not on the thread that ran this task.
        if (this.mHandler != null) {
            Message message = new Message();
            message.what = 2;
            message.obj = isAppProcessExist;
            this.mHandler.sendMessage(message);
        }
    }
}
