/*
 * Positive-button handler of AlipayChecker's install dialog: it makes the APK file readable and
 * opens it with the system package installer through a VIEW intent.
 */
package com.xiaomi.xmsf.payment.alipay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ExportThread implements DialogInterface.OnClickListener {
    final AlipayChecker checker;
    final String apkPath;
    final Context context;

    ExportThread(AlipayChecker checker, String apkPath, Context context) {
        this.checker = checker;
        this.apkPath = apkPath;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Gives other users read access so the installer can open the file.
        DetailListener.chmod("644", this.apkPath);
        Intent intent = new Intent("android.intent.action.VIEW");
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + this.apkPath), "application/vnd.android.package-archive");
        this.context.startActivity(intent);
    }
}
