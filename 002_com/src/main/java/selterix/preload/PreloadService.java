/*
 * Starts PeopleActivity and MmsTabActivity in the background through ActivityThread, at most once
 * per process, passing a "preload" extra and resuming each one. It then destroys them again and
 * refreshes the contact photo cache. When onHandleIntent finds no ActivityThread, PreloadInitTask
 * fetches it on the main thread and PreloadWorkerTask runs doPreload on a pool worker. Otherwise
 * doPreload runs directly on the intent thread. activityRecords holds each started activity's
 * token from its start until its destroy.
 */
package selterix.preload;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewConfiguration;

import com.android.contacts.ContactPhotoManager;
import com.android.contacts.activities.PeopleActivity;
import com.android.mms.ui.MmsTabActivity;
import com.miui.mihome.MiHomeApplication;
import com.xiaomi.common.library.reflection.ReflectionUtils;

import java.util.HashMap;

public class PreloadService extends IntentService {
    ActivityThread activityThread;
    /**
     * Keyed by activity class name, it holds an entry only when startActivityNow returned an
     * activity, and destroyPreloadActivity removes that entry.
     */
    private HashMap<String, PreloadToken> activityRecords;
    /**
     * Because the flag is static it spans service instances in the process. It is set even when
     * preloading is deferred or fails, so later intents do nothing.
     */
    private static boolean initialized = false;

    public PreloadService() {
        super("PreloadService");
        this.activityRecords = new HashMap<>();
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        Log.i("PreloadService", "PreloadService   onHandleIntent...");
        if (!PreloadService.initialized) {
            this.activityThread = ActivityThread.currentActivityThread();
            Log.i("PreloadService", "PreloadService   onHandleIntent   mActivityThread = " + this.activityThread);
            if (this.activityThread == null) {
                // With no ActivityThread on this thread, the preload is deferred to a task posted
                // to the main looper.
                new Handler(Looper.getMainLooper()).post(new PreloadInitTask(this));
            } else {
                this.doPreload();
            }
            // The flag is set before any deferred work has run, so an intent that arrives
            // meanwhile cannot start a second preload.
            PreloadService.initialized = true;
        }
    }

    final void doPreload() {
        Log.i("PreloadService", "doPreload   threadId = " + Thread.currentThread().getId());
        if (this.activityThread == null) {
            Log.i("PreloadService", "mActivityThread is null. Can not preload MmsTabActivity and PeopleActivity");
            return;
        }
        // Each activity is preloaded only when its own static sShouldPreload flag is set, so
        // either one, both or neither may run.
        if (PeopleActivity.sShouldPreload) {
            try {
                final Intent intent = new Intent(this.getApplicationContext(), PeopleActivity.class);
                intent.putExtra("preload", true);
                final String name = PeopleActivity.class.getName();
                final PreloadToken preloadActivityRecord = new PreloadToken(name, intent);
                // The same record is passed as both the id and the token, and the same record is
                // later used to look up the activity client for resume and destroy.
                final Activity activityNow = this.activityThread.startActivityNow(null, preloadActivityRecord.id, preloadActivityRecord.intent, this.activityThread.resolveActivityInfo(preloadActivityRecord.intent), preloadActivityRecord, null, null, null, null);
                if (activityNow != null) {
                    this.activityRecords.put(name, preloadActivityRecord);
                    Log.i("PreloadService", "Contacts  activity = " + activityNow);
                    this.activityThread.performResumeActivity(this.activityThread.getActivityClient(preloadActivityRecord), true, "preload");
                }
            }
            catch (Exception ex) {
                // A failure here is only logged, so the MmsTabActivity preload and the cleanup
                // below still run.
                Log.i("PreloadService", "have error when call preload PeopleActivity.", ex);
                ex.printStackTrace();
            }
        }
        if (MmsTabActivity.sShouldPreload) {
            try {
                final Intent intent2 = new Intent(this.getApplicationContext(), MmsTabActivity.class);
                intent2.putExtra("preload", true);
                final String name2 = MmsTabActivity.class.getName();
                final PreloadToken preloadActivityRecord2 = new PreloadToken(name2, intent2);
                final Activity activityNow2 = this.activityThread.startActivityNow(null, preloadActivityRecord2.id, preloadActivityRecord2.intent, this.activityThread.resolveActivityInfo(preloadActivityRecord2.intent), preloadActivityRecord2, null, null, null, null);
                if (activityNow2 != null) {
                    this.activityRecords.put(name2, preloadActivityRecord2);
                    Log.i("PreloadService", "Mms  activity = " + activityNow2);
                    this.activityThread.performResumeActivity(this.activityThread.getActivityClient(preloadActivityRecord2), true, "preload");
                }
            }
            catch (Exception ex2) {
                Log.i("PreloadService", "have error when call preload MmsTabActivity.", ex2);
                ex2.printStackTrace();
            }
        }
        // Point the resources and view configuration back at the application's base context
        Context context = this.getApplication().getBaseContext();
        final Resources resources = this.getResources();
        if (resources != null) {
            // The private mContext field is overwritten through reflection only when it is already
            // non-null, and the same rule applies to ViewConfiguration below.
            if (ReflectionUtils.getPrivateField(resources, "mContext") != null) {
                ReflectionUtils.modifyFieldValue(Resources.class, "mContext", resources, context);
            }
            final ViewConfiguration value = ViewConfiguration.get(this.getApplicationContext());
            if (ReflectionUtils.getPrivateField(value, "mContext") != null) {
                ReflectionUtils.modifyFieldValue(ViewConfiguration.class, "mContext", value, context);
            }
        }
        // Both destroys are called every time, and a class that was never recorded is skipped
        // because remove returns null.
        this.destroyPreloadActivity(PeopleActivity.class.getName());
        this.destroyPreloadActivity(MmsTabActivity.class.getName());
        ContactPhotoManager.getInstance(MiHomeApplication.getInstance().getApplication()).refreshCache();
    }

    private void destroyPreloadActivity(final String key) {
        // Removing the entry before destroying means each token is destroyed at most once.
        final PreloadToken preloadActivityRecord = this.activityRecords.remove(key);
        if (preloadActivityRecord != null) {
            try {
                this.activityThread.handleDestroyActivity(this.activityThread.getActivityClient(preloadActivityRecord), true, false, "preload");
                Log.i("PreloadService", "destoryPreloadActivity  handleDestroyActivity   token = " + preloadActivityRecord);
            }
            catch (Exception ex) {
                Log.i("PreloadService", "have error when call destoryPreloadActivity for activit: " + key, ex);
                ex.printStackTrace();
            }
            // activityThread is cleared only once a removal empties the map. If no activity was
            // ever recorded, the field keeps its value.
            if (this.activityRecords.isEmpty()) {
                this.activityThread = null;
            }
        }
    }

}
