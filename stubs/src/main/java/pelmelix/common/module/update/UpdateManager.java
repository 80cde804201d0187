package pelmelix.common.module.update;

import android.content.Context;

import com.tencent.tmsecure.common.BaseManager;

import java.util.List;

/**
 * Plain stand-in for the spam-filter SDK's rule update manager, which asks the SDK maker's server
 * for newer rule files; that server is not rebuilt here. A check finds no newer file, so the
 * engine keeps the rules that it has.
 */
public class UpdateManager extends BaseManager {
    @Override
    public void onCreate(Context context) {
    }

    public void check(long flags, ICheckListener listener) {
        listener.onCheckStarted();
        listener.onCheckFinished(new CheckResult());
    }

    public void update(List<UpdateInfo> infos, IUpdateListener listener) {
        listener.onUpdateStarted();
        listener.onUpdateFinished();
    }
}
