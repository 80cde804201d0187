/*
 * Runnable that sets the owner's DelayedUpdater tracker to -1 when run.
 */
package miui.mihome.app.screenelement.data;

class ResetTask implements Runnable {
    final DelayedUpdater owner;

    ResetTask(DelayedUpdater watchlet) {
        this.owner = watchlet;
    }

    @Override
    public void run() {
        this.owner.mValueTracker.set(-1.0d);
    }
}
