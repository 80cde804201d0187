/*
 * Routes broadcasts to lockscreen work by action. User-present, boot-completed and a custom
 * first-start action start LockscreenService, once the launcher's first run is over and the
 * lockscreen setting is on. A service-check action restarts the service when the activity manager
 * does not list it. A helper-reload action force-unlocks the shared LockscreenHelper and queues a
 * LoadTask on the UI thread. A config-reload action clears the helper's initialized flags. Any
 * other action is ignored.
 */
package com.miui.home.lockscreen;

import static com.xiaomi.common.library.CommonConstants.IS_DEBUG;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.miui.home.prefs.UserPreferenceManager;
import com.xiaomi.common.library.thread.ThreadPool;

import java.util.List;

public class LockscreenReceiver extends BroadcastReceiver{
    
    private static final String TAG = "LockscreenReceiver";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent has no action to match, so it is dropped before getAction would be called
        // on it.
        if(intent == null) return;
        
        final String action = intent.getAction();
        
        if(IS_DEBUG) {
            Log.i(TAG, "receive action is " + action);
        }
        
        if(Intent.ACTION_USER_PRESENT.equals(action) ||
                Intent.ACTION_BOOT_COMPLETED.equals(action) ||
                "com.miui.selterix.FIRST_START_BOOT_COMPLETE".equals(action)){
            
            // Nothing starts while this reports the launcher's first run.
            if(!UserPreferenceManager.isLauncherFirstRun(context) ){
                
                if(LockscreenSettings.isLockscreenEnabled(context)){
                    if(IS_DEBUG) Log.i(TAG, "start lockscreen service.");
                    context.startService(new Intent(context, LockscreenService.class));
                }
                
            }
            
        }else if("com.miui.mihome.intent.action.lockscreen.SERVICE_CHECK".equals(action)) {
            
            ensureLockscreenService(context);
            
        }else if("com.miui.mihome.intent.action.lockscreen.HELPER_RELOAD".equals(action)) {
            reloadHelper(context);
            
        }else if("com.miui.mihome.intent.action.lockscreen.RELOAD_CONFIG".equals(action)) {
            reloadConfig();
            
        }
        
    }
    
    private void ensureLockscreenService(Context context){
        if(IS_DEBUG) Log.i(TAG, "====ensureLockscreenService====");
        
        if(LockscreenSettings.isLockscreenEnabled(context)){
            if(IS_DEBUG) Log.i(TAG, "====check Lockscreen service status====");
            if(!isLockscreenServiceRunning(context)){
                Log.i(TAG, "Lockscreen service is unfound, restart service");
                context.startService(new Intent(context, LockscreenService.class));
            }
        }
    }
    
    private boolean isLockscreenServiceRunning(Context context){
        // Integer.MAX_VALUE requests every running service, so no count limit can hide
        // LockscreenService from the scan.
        List<RunningServiceInfo> runningServices = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        if (null != runningServices) {
            for (int i = 0; i < runningServices.size(); i++) {
                // Both package and class name must match, so a same-named class from another
                // package does not count as running.
                if (context.getPackageName().equals(runningServices.get(i).service.getPackageName()) &&
                        LockscreenService.class.getName().equals(runningServices.get(i).service.getClassName())) {
                    return true;
                }
            }
        }
        // A null list is treated as not running, which makes ensureLockscreenService start the
        // service.
        return false;
    }
    
    private void reloadHelper(Context context){
        LockscreenHelper helper = LockscreenHelper.getInstance();
        // Called directly, before LoadTask is handed to the UI thread, so the forced unlock always
        // precedes that reload.
        helper.forceUnlock();
        ThreadPool.runOnUi(new LoadTask(this, helper, context));
    }
    
    private void reloadConfig(){
        LockscreenHelper helper = LockscreenHelper.getInstance();
        // Only flags are reset here; nothing is reloaded immediately.
        helper.setViewInitialized(false);
        // The root element can be null, so it is checked before its flag is cleared.
        if(helper.getRootElement() != null){
            helper.getRootElement().setConfigLoaded(false);
        }
    }

}
