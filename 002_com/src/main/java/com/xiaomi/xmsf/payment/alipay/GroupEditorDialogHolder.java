/*
 * Handler for AlipayChecker that reacts only to message 2: it closes any progress dialog and
 * offers to install the APK whose path is in msg.obj.
 */
package com.xiaomi.xmsf.payment.alipay;

import android.os.Handler;
import android.os.Message;

class GroupEditorDialogHolder extends Handler {
    final AlipayChecker checker;

    GroupEditorDialogHolder(AlipayChecker checker) {
        this.checker = checker;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 2: {
                    checker.dismissProgress();
                    // msg.obj must be a String path; anything else throws, and the catch prints
                    // and swallows the exception.
                    String strFilePath = (String) msg.obj;
                    checker.showInstallDialog(checker.mContext, strFilePath);
                }
            }
            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
