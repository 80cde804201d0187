package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;

class EmailFlowRunnable implements Runnable {
    final FutureResultRunnable host;
    final Bundle resultBundle;

    EmailFlowRunnable(FutureResultRunnable info, Bundle result) {
        this.host = info;
        this.resultBundle = result;
    }

    /**
     * The checking dialog is always dismissed. The registration page opens only when result is -1
     * (Activity.RESULT_OK), with "data" passed as "email".
     */
    @Override
    public void run() {
        host.host.activity.dismissProgressDialogs();
        if (resultBundle.getInt("result") == -1) {
            String address = resultBundle.getString("data");
            Bundle arguments = new Bundle();
            arguments.putString("email", address);
            host.regInfo.setArguments(arguments);
            host.host.activity.switchFragment(host.regInfo, false);
        }
    }
}
