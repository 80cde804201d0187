/*
 * Runnable posted to the manager's task handler that shows the unknown-source install warning
 * using the manager's context.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.ui.InstallHelper;

/**
 * 界面相关动作，通过Handler投递执行
 */
class HandlerTask implements Runnable {
    final AppEventHandler handler;

    HandlerTask(AppEventHandler appEventHandler) {
        handler = appEventHandler;
    }

    @Override
    public void run() {
        InstallHelper.showUnknownSourceWarning(handler.host.mContext);
    }
}
