package pelmelix.common.module.update;

/**
 * Stand-in for the spam-filter SDK's update callback: told when an update of rule files starts,
 * progresses and ends.
 */
public interface IUpdateListener {
    void onUpdateStarted();

    void onProgressChanged(UpdateInfo info, int progress);

    void onUpdateEvent(UpdateInfo info, int event);

    void onUpdateFinished();

    void onUpdateCanceled();
}
