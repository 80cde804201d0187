/*
 * When run, starts the task list's initial-screen animation, then the clear button's
 * animateToUsage animation.
 */
package miui.mihome.taskmanager;

class RefreshRunnable
  implements Runnable
{
  RefreshRunnable(ClearAllClickListener c)
  {
      this.owner = c;
  }

  public void run()
  {
      this.owner.taskManager.taskList.animateInitialScreens();
      this.owner.taskManager.clearButton.animateToUsage();
  }
  final ClearAllClickListener owner;
}
