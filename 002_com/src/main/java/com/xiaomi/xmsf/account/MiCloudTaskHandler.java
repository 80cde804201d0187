/*
 * Handler on a supplied looper that sends each message to the task service by its what code: 1
 * calls activateAccount, 2 calls handleEnableFindDevice and 3 calls queryUserInfo, each with the
 * Intent in msg.obj.
 */
package com.xiaomi.xmsf.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MiCloudTaskHandler extends Handler {
    final MiCloudTaskService taskService;

    MiCloudTaskHandler(MiCloudTaskService taskService, Looper looper) {
        super(looper);
        this.taskService = taskService;
    }

    @Override
    public void handleMessage(Message msg) {
        // busy is raised around the work, then stopIfIdle runs after every message, including ones
        // with unknown codes.
        this.taskService.busy = true;
        switch (msg.what) {
            case 1:
                this.taskService.activateAccount((Intent) msg.obj);
                break;
            case 2:
                this.taskService.handleEnableFindDevice((Intent) msg.obj);
                break;
            case 3:
                this.taskService.queryUserInfo((Intent) msg.obj);
                break;
        }
        this.taskService.busy = false;
        this.taskService.stopIfIdle();
    }
}
