/*
 * Runs a "pm install" command for one package name through the RootTools command classes and
 * reports the outcome to a Handler as message what 1, with obj a Boolean. The command runs only
 * when the check on "pm" passes, and the package name is single-quoted for the shell first.
 */
package com.miui.mihome;

import android.os.Handler;
import android.os.Message;

class InstallPackageTask implements Runnable {
    final ConversationQueryHandler owner;
    final Handler mHandler;
    final String mPackageName;

    InstallPackageTask(ConversationQueryHandler owner, String packageName, Handler handler) {
        this.owner = owner;
        this.mPackageName = packageName;
        this.mHandler = handler;
    }

    public void run() {
        // Stays false unless the command was submitted without an exception.
        boolean success = false;
        try {
            if (com.stericson.RootTools.a_2.jm("pm")) {
                com.stericson.RootTools.b.c cmd = new com.stericson.RootTools.b.c(0, "pm install " + shellQuote(this.mPackageName) + "\n");
                com.stericson.RootTools.b.d.amy().a(cmd).JR();
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.mHandler != null) {
            Message message = new Message();
            // what 1 marks an install result; the uninstall task uses 0 and the root check uses 2.
            message.what = 1;
            message.obj = success;
            this.mHandler.sendMessage(message);
        }
    }

    /**
     * Wraps arg in single quotes and writes each embedded quote as '\'' so the shell sees one
     * literal word; for example a'b becomes 'a'\''b', and a null name becomes 'null'.
     */
    private static String shellQuote(String arg) {
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }
}
