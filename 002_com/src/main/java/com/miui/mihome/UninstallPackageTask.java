/*
 * Runs "pm uninstall" for one package name through the RootTools command classes and reports to
 * the Handler as message what 0, with obj a Boolean. It mirrors the install task, but starts from
 * success and clears it when the "pm" check fails or an exception is thrown.
 */
package com.miui.mihome;

import android.os.Handler;
import android.os.Message;

class UninstallPackageTask implements Runnable {
    final ConversationQueryHandler owner;
    final Handler mHandler;
    final String mPackageName;

    UninstallPackageTask(ConversationQueryHandler owner, String packageName, Handler handler) {
        this.owner = owner;
        this.mPackageName = packageName;
        this.mHandler = handler;
    }

    public void run() {
        // true here only means the command was submitted without an exception; the command's
        // output is not read.
        boolean success = true;
        try {
            if (com.stericson.RootTools.a_2.jm("pm")) {
                com.stericson.RootTools.b.c cmd = new com.stericson.RootTools.b.c(0, "pm uninstall " + shellQuote(this.mPackageName) + "\n");
                com.stericson.RootTools.b.d.amy().a(cmd).JR();
            } else {
                success = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        if (this.mHandler != null) {
            Message message = new Message();
            message.what = 0;
            message.obj = success;
            this.mHandler.sendMessage(message);
        }
    }

    /**
     * Same quoting as the install task: the name becomes one single-quoted shell word, with each '
     * written as '\''.
     */
    private static String shellQuote(String arg) {
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }
}
