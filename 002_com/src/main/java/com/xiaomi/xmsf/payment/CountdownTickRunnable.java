/*
 * Refreshes the progress screen's action button label with the remaining countdown seconds,
 * choosing the repeat or the silent wording from the task's repeat flag.
 */
package com.xiaomi.xmsf.payment;

class CountdownTickRunnable implements Runnable {
    final CountdownTask task;

    CountdownTickRunnable(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.progressActivity.actionButton.setText(task.progressActivity.getString(task.repeat
                ? R.string.mcm_action_requery_countdown
                : R.string.mcm_action_requery_silent_countdown, task.progressActivity.countdownSeconds));
    }
}
