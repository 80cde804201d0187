package com.xiaomi.xmsf.account.ui;

/**
 * Does what the step's next button does, for a keyboard action.
 */
class NextStepRunnable implements Runnable {
    final BaseAccountFragment item;

    NextStepRunnable(BaseAccountFragment item) {
        this.item = item;
    }

    @Override
    public void run() {
        if (item.listener != null) {
            item.listener.onRegister(item);
        }
    }
}
