/*
 * Runnable that starts the owner's initial screen shrink animation in the task list together with
 * the clear button's own animation.
 */
package miui.mihome.taskmanager;

class ScreensAnimationRunnable implements Runnable {
    final UnactivatedRedirectTask owner;

    ScreensAnimationRunnable(UnactivatedRedirectTask owner) {
        this.owner = owner;
    }

    public void run() {
        owner.taskManagerView.taskList.animateInitialScreens();
        owner.taskManagerView.clearButton.startClearAnimation();
    }
}
