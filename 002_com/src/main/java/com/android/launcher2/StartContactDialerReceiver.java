/*
 * Starts the activity named in a specific broadcast's extra, either at once or after waiting for a
 * remembered call log activity to reach the top of the running tasks. When that activity's package
 * is not on top, a Handler reposts a runnable with growing delays, and the runnable compares the
 * current top task activity with it. The retry count, started flag, target class and origin
 * component are fields shared between onReceive and the runnable.
 */
package com.android.launcher2;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.util.List;

public class StartContactDialerReceiver extends BroadcastReceiver {

    private static final String TAG = "StartContactDialerReceiver";
    public static final String START_ACTIVITY = "start_activity";

    private Context mContext;

    ComponentName mOriginCallLogTopActivity;
    private String mClassName;
    private final int TRY_COUNT = 10;
    int mTryCount;
    boolean mStarted;
    final Handler mHandler = new Handler();
    // Waits with growing delays until the call log activity is on top, then starts the target
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            boolean isSameActivity = false;
            if (mOriginCallLogTopActivity != null) {
                ComponentName curTopA = getTopActivity();
                isSameActivity = mOriginCallLogTopActivity.equals(curTopA);
                // Once the target has been started, any top activity other than the origin ends
                // the loop.
                if (mStarted && !isSameActivity) {
                    return;
                }
                if (!isSameActivity && mTryCount > 0) {
                    mTryCount--;
                    // Delays grow linearly: onReceive leaves mTryCount at 9, so the first retry
                    // here drops it to 8 and waits (10-8)*50 = 100 ms, then 150 ms, and so on; at
                    // 0 the check fails and the target is started anyway.
                    mHandler.postDelayed(mRunnable, (TRY_COUNT - mTryCount) * 50);
                    Log.i(TAG, "delay to start ContactDialer, Try count is "+mTryCount);
                    return;
                }
            }
            startContactDialer();
            mStarted = true;
            // While the origin stays on top after a start, the target is started again every 100
            // ms until the origin leaves or the count runs out.
            if (isSameActivity && mTryCount > 0) {
                mHandler.postDelayed(mRunnable, 100);
                mTryCount--;
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context is kept because the delayed runnable uses it after onReceive has
        // returned.
        mContext = context.getApplicationContext();
        String action = intent.getAction();
        Log.i(TAG, "intent = "+action);

        if ("miui.intent.extra.SELTERIX_START_CONTACT_DIALER".equals(action)) {
            mClassName = intent.getStringExtra(START_ACTIVITY);
            if (mClassName != null) {
                mTryCount = TRY_COUNT;
                mStarted = false;
                mOriginCallLogTopActivity = AppUtils.getOriginCallLogCompomentName(mContext);

                // The pre-check compares only packages, while the runnable compares full component
                // names.
                if (mOriginCallLogTopActivity == null
                        || mOriginCallLogTopActivity.getPackageName()
                                .equals(getTopActivityPackageName())) {
                    startContactDialer();

                } else {
                    mHandler.postDelayed(mRunnable, 50);
                    mTryCount--;
                    Log.i(TAG, "delay to start ContactDialer, Try count is "+mTryCount);
                }
            }
        }
    }

    private String getTopActivityPackageName() {
        ComponentName topActivity = getTopActivity();
        return topActivity != null ? topActivity.getPackageName() : null;
    }

    final ComponentName getTopActivity() {
        ActivityManager manager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> tasks = manager.getRunningTasks(1);
        RunningTaskInfo task = tasks.get(0);
        ComponentName topActivity = task.topActivity;
        return topActivity;
    }

    final void startContactDialer() {
        Intent startMainIntent = new Intent();
        startMainIntent.setClassName(mContext, mClassName);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity context
        // such as this receiver's.
        startMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        mContext.startActivity(startMainIntent);
        Log.i(TAG, "start Contact or Dialer, "+startMainIntent);
    }
}
