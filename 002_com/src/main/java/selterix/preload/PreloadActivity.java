package selterix.preload;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import ixtavex.android.app.MiNGActivity;

import com.android.contacts.activities.PreloadPeopleActivity;
import com.android.launcher2.Launcher;
import com.android.mms.ui.PreloadMmsTabActivity;
import com.miui.home.lockscreen.LockscreenActivity;
import com.xiaomi.common.library.CommonConstants;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ming.util.VersionManager;

/**
 * Host that runs T inside a LocalActivityManager under the id "preload" and moves itself out of
 * sight. Subclasses must name T directly. getGenericClass casts the generic superclass to
 * ParameterizedType, so a raw or indirect subclass fails with ClassCastException.
 */
public class PreloadActivity<T extends Activity> extends MiNGActivity {
    public static final String TAG = "PreloadActivity";
    public static final String EXTRA_PRELOAD = "preload";
    public static final String EXTRA_SENDER = "sender";
    public static final String ACTION_ACTIVITY_DISPLAY_DONE = "com.miui.selterix.ACTION_ACTIVITY_DISPLAY_DONE";
    public static final String ACTION_ACTIVITY_PRELOAD_DONE = "com.miui.selterix.ACTION_ACTIVITY_REPLOAD_DONE";
    private static final String ACTIVITY_PRELOAD = "preload";
    PreloadActivity<T> mPreloadActivity;
    private BroadcastReceiver mReceiver = new PreloadDoneReceiver(this);
    private LocalActivityManager mLocalActivityManager;
    /**
     * Activities skipped when getTopActivity picks the task to bring forward.
     */
    private static final ArrayList<String> sExcludedClassNames = new ArrayList<String>();
    
    static{
        sExcludedClassNames.add(LockscreenActivity.class.getName());
        sExcludedClassNames.add(PreloadPeopleActivity.class.getName());
        sExcludedClassNames.add(PreloadMmsTabActivity.class.getName());
    }

    public PreloadActivity() {
        this(true);
    }

    @SuppressWarnings("deprecation")
    public PreloadActivity(boolean flag) {
        // flag is the single-activity mode of the LocalActivityManager.
        mLocalActivityManager = new LocalActivityManager(this, flag);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The manager gets the saved state before the child is started in setContentView.
        mLocalActivityManager.dispatchCreate(bundle);
        setContentView(getGenericClass());
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(ACTION_ACTIVITY_DISPLAY_DONE);
        intentfilter.addAction(ACTION_ACTIVITY_PRELOAD_DONE);
        registerReceiver(mReceiver, intentfilter);
    }

    @SuppressWarnings("unchecked")
    final Class<T> getGenericClass() {
        Type superclass = getClass().getGenericSuperclass();
        return (Class<T>) ((ParameterizedType) superclass)
                .getActualTypeArguments()[0];
    }

    private void setContentView(Class<T> class1) {
        // The child is started with the preload extra set to true, and its decor view becomes this
        // activity's content.
        Window window = mLocalActivityManager.startActivity(ACTIVITY_PRELOAD,
                (new Intent(this, class1)).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(EXTRA_PRELOAD,
                        true));
        setContentView(window.getDecorView());
    }

    @Override
    public void onResume() {
        super.onResume();
        mLocalActivityManager.dispatchResume();
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "onResume:" + getClass().getName());
        }
        View view = getWindow().getDecorView().findViewById(
                android.R.id.content);
        // Content and navigation bar stay invisible while the child loads.
        view.setVisibility(View.INVISIBLE);

        View actionbar = getWindow().getDecorView().findViewById(
                ming.R.id.navigation_bar);
        if (actionbar != null) {
            actionbar.setVisibility(View.INVISIBLE);
        }
        // Once PRELOAD_DONE has arrived, each resume hides the host again.
        if (mPreloadActivity != null) {
            hide();
        }
    }

    @SuppressWarnings("deprecation")
    protected void hide() {
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "hide is calling:" + getClass().getName());
        }
        // canMoveTaskToBack is false on KitKat and later when the top task is Launcher.
        if (canMoveTaskToBack() && moveTaskToBack(false)) {
            if (CommonConstants.IS_DEBUG) {
                Log.i(TAG, "moveTaskToBack in hide:" + getClass().getName());
            }
            return;
        }
        
        ComponentName top = getTopActivity();
        if (top != null) {
            Intent intent = new Intent();
            intent.setComponent(top);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            try {
                PackageManager pm = getPackageManager();
                List<ResolveInfo> resList = pm.queryIntentActivities(intent, 0);
                if (resList != null && resList.size() == 1) {
                    startActivity(intent);
                    if (CommonConstants.IS_DEBUG) {
                        Log.i(TAG, "startActivity " +top.toString()+" for hide:" + getClass().getName());
                    }
                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        finish();
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "finish in hide:" + getClass().getName());
        }
    }

    protected ComponentName getTopActivity() {
        // Requests one task more than there are excluded names, so at least one entry can fall
        // outside the list. For example, 3 excluded names request 4 tasks; if only 3 are running,
        // the result is null and hide falls through to finish.
        final int count = sExcludedClassNames.size() + 1;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> services = activityManager
                .getRunningTasks(count);
        if (services == null || services.size() < count) {
            return null;
        }
        
        for (int i = 0; i < count; i ++) {
            ComponentName name = services.get(i).topActivity;
            if (!isExcludedActivity(name)){
                return name;
            }
         }
        
        return null;
    }
    
    protected boolean canMoveTaskToBack() {
        // On KitKat and later, returns false when the first non-excluded top activity is Launcher.
        if (VersionManager.isKitkatOrLater()) {
            ComponentName componentname = getTopActivity();
            if (componentname != null && Launcher.class.getName().equals(componentname.getClassName())) {
                return false;
            }
        }
        return true;
    }
    
    private boolean isExcludedActivity(ComponentName component) {
        if (component != null) {
            String className = component.getClassName();
            for (int i = 0; i < sExcludedClassNames.size(); i++) {
                if (sExcludedClassNames.get(i).equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPause() {
        super.onPause();
        // The finishing state is forwarded so the child is paused with the same flag.
        mLocalActivityManager.dispatchPause(isFinishing());
    }

    @Override
    public void onStop() {
        super.onStop();
        mLocalActivityManager.dispatchStop();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // The receiver is unregistered before the child is destroyed.
        mLocalActivityManager.dispatchDestroy(isFinishing());
    }

    /**
     * The hosted activity calls this with itself as context. Its class name becomes the sender,
     * which must equal T to match. setPackage limits delivery to this package.
     */
    public static void uiDisplayDone(Context context) {
        Intent intent = new Intent(ACTION_ACTIVITY_DISPLAY_DONE).putExtra(
                EXTRA_SENDER, context.getClass().getName()).setPackage(
                context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Sends PRELOAD_DONE with the caller's class name as sender. The host then hides itself and
     * waits for DISPLAY_DONE before finishing.
     */
    public static void preloadComplete(Context context) {
        Intent intent = new Intent(ACTION_ACTIVITY_PRELOAD_DONE).putExtra(
                EXTRA_SENDER, context.getClass().getName()).setPackage(
                context.getPackageName());
        context.sendBroadcast(intent);
    }

}
