package selterix.system;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;

/**
 * Looks at the top activity every half second (TopActivityChecker) and, when it is another app's
 * screen of a bound type, opens this app's dialer (1), contacts (2) or messaging (3) screen in
 * its place, with the data of the task's intent.
 */
public class ActivityMonitor {
    private static final long INTERVAL_MS = 500;
    private static final String[] TARGETS = {
            null,
            "com.android.contacts.activities.TwelveKeyDialer",
            "com.android.contacts.activities.PeopleActivity",
            "com.android.mms.ui.MmsTabActivity"};

    final Context mContext;
    Uri mUri;
    private HandlerThread mThread;
    private Handler mHandler;
    private final Runnable mChecker = new TopActivityChecker(this);
    private final Runnable mLoop = new Runnable() {
        @Override
        public void run() {
            mChecker.run();
            mHandler.postDelayed(this, INTERVAL_MS);
        }
    };

    ActivityMonitor(Context context) {
        mContext = context;
    }

    void start() {
        mThread = new HandlerThread("ActivityMonitor");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mHandler.post(mLoop);
    }

    void stop() {
        if (mThread != null) {
            mHandler.removeCallbacks(mLoop);
            mThread.quit();
            mThread = null;
        }
    }

    private ActivityManager.RunningTaskInfo topTask() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0);
    }

    ComponentName getTopActivity() {
        ActivityManager.RunningTaskInfo task = topTask();
        return task == null ? null : task.topActivity;
    }

    ActivityInfo getActivityInfo(ComponentName component) {
        try {
            return mContext.getPackageManager().getActivityInfo(component, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The activity an alias stands for, or null when info is no alias. */
    ComponentName getTargetComponent(ActivityInfo info) {
        return info.targetActivity == null ? null : new ComponentName(info.packageName, info.targetActivity);
    }

    /** The intent that started the top task, when that task shows info's app. */
    Intent getTargetIntent(ActivityInfo info) {
        ActivityManager.RunningTaskInfo task = topTask();
        if (task == null || task.baseIntent == null || task.topActivity == null
                || !info.packageName.equals(task.topActivity.getPackageName())) {
            return null;
        }
        return task.baseIntent;
    }

    /** Opens this app's screen for type 1, 2 or 3; other types open nothing. */
    void sendMessage(int type) {
        if (type < 1 || type >= TARGETS.length) {
            return;
        }
        Intent intent = new Intent(type == 1 ? Intent.ACTION_DIAL : Intent.ACTION_MAIN);
        if (type == 1 && mUri != null) {
            intent.setData(mUri);
        }
        intent.setClassName(mContext, TARGETS[type]);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
