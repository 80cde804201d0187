/*
 * Checks whether the Alipay package is installed and offers to install an APK file through a
 * confirmation dialog. The positive button hands the file path to ExportThread, which sets the
 * file's mode and launches the package installer; the negative button's CallLogEntry2 takes no
 * action. GroupEditorDialogHolder, the Handler kept here, reacts to message 2 by calling
 * dismissProgress and then showInstallDialog with the path the message carries.
 */
package com.xiaomi.xmsf.payment.alipay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import ixtavex.android.app.AlertDialogBuilder;
import ixtavex.android.app.ProgressDialogCompat;

import java.util.List;

public class AlipayChecker {
    private ProgressDialogCompat progressDialog = null;
    Context mContext = null;

    /**
     * Handler's no-argument constructor binds to the creating thread's Looper, so AlipayChecker
     * must be constructed on a thread that has one, such as the main thread.
     */
    private Handler mHandler = new GroupEditorDialogHolder(this);

    public AlipayChecker(Context context) {
        mContext = context;
    }

    // Returns whether the Alipay app is installed
    public boolean isInstalled() {
        return hasAlipayPackage();
    }

    // Shows a dialog that starts installing the given APK when confirmed
    public void showInstallDialog(Context context, String strFilePath) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setPositiveButton("1", new ExportThread(this, strFilePath, context));
        builder.setNegativeButton("cancel", new CallLogEntry2(this));
        builder.show();
    }

    public boolean hasAlipayPackage() {
        boolean isExist = false;

        PackageManager pm = this.mContext.getPackageManager();
        // Scans every installed package and compares names case-insensitively; the loop keeps
        // going after a match, which does not change the result.
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            if (pn.equalsIgnoreCase("com.alipay.android.app"))
                isExist = true;
        }
        return isExist;
    }


    void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Clearing the field makes a second call a no-op; any exception from dismiss is
                // printed and swallowed.
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
