/*
 * Hides the owner's task manager panel and, after 300 ms (the length of its hide animations),
 * posts a CallLogListener that wraps this runnable.
 */
package miui.mihome.taskmanager;

class DelayedHideRunnable implements Runnable {
    final DelayedIntervalCallback owner;
    final long firstTime;
    final long secondTime;

    DelayedHideRunnable(DelayedIntervalCallback aOwner, long aFirstTime, long aSecondTime) {
        owner = aOwner;
        firstTime = aFirstTime;
        secondTime = aSecondTime;
    }

    public void run() {
        owner.taskManagerView.show(false);
        owner.taskManagerView.postDelayed(new CallLogListener(this), 300);
    }
}
