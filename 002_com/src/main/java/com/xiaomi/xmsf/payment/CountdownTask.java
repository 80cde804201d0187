/*
 * Timer tick that lowers the activity's countdownSeconds by one and posts a
 * CountdownUpdateRunnable to its handler. Once the count reaches zero or less, it cancels the
 * timer and posts a CountdownFinishRunnable.
 */
package com.xiaomi.xmsf.payment;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final ProgressActivity progressActivity;
    final boolean repeat;
    final Timer timer;

    CountdownTask(ProgressActivity progressActivity, boolean repeat, Timer timer) {
        this.progressActivity = progressActivity;
        this.repeat = repeat;
        this.timer = timer;
    }

    @Override
    public void run() {
        ProgressActivity progressActivity = this.progressActivity;
        // The decrement runs on the timer thread, while the posted runnables run through the
        // handler.
        progressActivity.countdownSeconds--;
        this.progressActivity.handler.post(new CountdownUpdateRunnable(this));
        if (this.progressActivity.countdownSeconds <= 0) {
            this.timer.cancel();
            this.progressActivity.handler.post(new CountdownFinishRunnable(this));
        }
    }
}
