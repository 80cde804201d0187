/*
 * Runs its StateCommand's update(), so a refresh can be passed anywhere a Runnable is accepted.
 */
package miui.mihome.app.screenelement;

class UpdateRunnable implements Runnable {
    final StateCommand target;

    UpdateRunnable(StateCommand stateElement) {
        this.target = stateElement;
    }

    @Override
    public void run() {
        this.target.update();
    }
}
