package miui.mihome.taskmanager;

/**
 * The step that DelayedHideRunnable posts once the panel is hidden. This version's panel does
 * nothing more after hiding, so neither does this.
 */
class CallLogListener implements Runnable {
    final DelayedHideRunnable owner;

    CallLogListener(DelayedHideRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
