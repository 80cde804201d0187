package pelmelix.common.module.update;

/**
 * Stand-in for the spam-filter SDK's update check callback: told when a check starts and how it
 * ends.
 */
public interface ICheckListener {
    void onCheckStarted();

    void onCheckFinished(CheckResult result);

    void onCheckCanceled();

    void onCheckEvent(int event);
}
