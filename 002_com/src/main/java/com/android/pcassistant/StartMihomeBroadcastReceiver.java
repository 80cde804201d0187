/*
 * Handles two broadcasts that bring up the Mihome launcher with a named theme. A start broadcast
 * applies the theme at once if its resource is already imported; otherwise it shows the waiting
 * activity, requests an sdcard import and saves the theme name. A later import-completed broadcast
 * applies the theme only if the imported local id matches that saved name, and falls back to a
 * fixed built-in theme meta file when the import failed. applyThemeAndStartLauncher loads the meta
 * resource, checks it off the main thread, applies it, then signals the waiting activity and
 * starts or restarts the launcher.
 */
package com.android.pcassistant;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import ixtavex.android.app.ProgressDialog;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherWaitingActivity;
import com.android.thememanager.controller.ThemeController;
import com.android.thememanager.controller.ThemeImportHandler;
import com.android.thememanager.util.ApplyThemeTask;
import com.android.thememanager.util.ThemeHelper;
import com.android.thememanager.util.UIHelper;
import com.miui.home.prefs.ThemeStorage;
import com.miui.home.prefs.UserPreferenceManager;
import com.miui.mihome.InitialUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.controller.local.LegacyDataParser;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.view.ResourceOperationHandler;

/**
 * Receiver used for pc startMihomeLauncher mihome
 */
public class StartMihomeBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "StartMihomeBroadcastReceiver";

    public static String THEME_NAME_KEY = "theme_name";
    /** The same theme-name extra, under the name the theme detail screen reads it by. */
    public static final String EXTRA_RESOURCE_NAME = "theme_name";
    /**
     * This extra, set to true by stopWaitingActivity, marks the waiting-activity intent as the
     * import-finished signal.
     */
    public static String IMPORT_COMPLETE = "ImportComplete";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Log.i(TAG, "---------------intent = " + action);

        // Both action strings are compared ignoring case.
        if ("miui.intent.extra.MIHOME_START_ACTION".equalsIgnoreCase(action)) {
            String themeName = intent.getStringExtra(THEME_NAME_KEY);
            ResourceBrowser.getInstance().setApplicationContext(context);
            // The theme name is appended directly to DOWNLOADED_THEME_PATH, with no separator
            // added here.
            String themeResourcePath = ThemeHelper.DOWNLOADED_THEME_PATH + themeName;
            if (ThemeImportHandler.getInstance().isResourceImported(themeResourcePath)) {
                String themeLocalId = ResourceHelper.getLocalThemeId(themeName);
                // If no local id is found, nothing is applied and the launcher is not started for
                // this broadcast.
                if (themeLocalId != null) {
                    String metaPath = ThemeHelper.META_THEME_PATH + themeLocalId + ".mrm";
                    applyThemeAndStartLauncher(context, intent, metaPath);
                }
            } else {
                // The saved name is what the import-completed branch later turns into a local id
                // and compares against.
                startWaitingActivity(context);
                ThemeImportHandler.getInstance().requestStartSdcardImport(context, themeResourcePath, false);
                ThemeHelper.saveNewestThemeName(themeName);
            }
        }  else if ("miui.intent.extra.MIHOME_THEME_IMPORT_COMPLETED_ACTION".equalsIgnoreCase(action)){
            boolean success = intent.getBooleanExtra(ThemeImportHandler.IMPORT_RESULT_KEY, false);
            String localId = intent.getStringExtra(ThemeImportHandler.IMPORT_THEME_LOCALID_KEY);
            String newestTheme = ResourceHelper.getLocalThemeId(ThemeHelper.getNewestThemeName());
            if (success) {
                // Completed imports of any other theme are ignored; only the one whose id matches
                // the last requested name is applied.
                if (localId != null && newestTheme != null && localId.equals(newestTheme)) {
                    String metaPath = ThemeHelper.META_THEME_PATH + localId + ".mrm";
                    applyThemeAndStartLauncher(context, intent, metaPath);
                }
            } else {
                // A failed import always applies this fixed built-in meta file, whichever theme
                // was requested.
                String metaPath = ThemeStorage.getBuiltInThemeMetaDir() + "3f95f7fc-9dfa-4f74-9e85-c238a3150261.mrm";
                applyThemeAndStartLauncher(context, intent, metaPath);
            }
        }
    }

    public static void startWaitingActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LauncherWaitingActivity.class);
        // NEW_TASK is needed because a receiver's Context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static void stopWaitingActivity(Context context) {
        Intent intent = new Intent(context, LauncherWaitingActivity.class);
        // The same activity is started again, now carrying this extra, instead of being finished
        // directly.
        intent.putExtra(IMPORT_COMPLETE, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //If the meta file doesn't exist, the built in theme is applied instead.
    public static void applyThemeAndStartLauncher(final Context context, final Intent intent, final String metaThemeName) {
        // onPreExecute runs on the calling thread inside execute(), so loading happens there; only
        // the product check runs in doInBackground, and applying and the launcher start run back
        // on the main thread in onPostExecute.
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            ResourceContext resContext;
            Resource resource;

            @Override
            protected void onPreExecute() {
                try {
                    resContext = UIHelper.buildResourceContext(new ResourceContext(), intent, context);
                    LegacyDataParser dataParser = new LegacyDataParser(resContext);
                    File meta = new File(metaThemeName);
                    if (!meta.exists()) {
                        String metaPath = ThemeStorage.getBuiltInThemeMetaDir() + "3f95f7fc-9dfa-4f74-9e85-c238a3150261.mrm";
                        meta = new File(metaPath);
                    }
                    resource = dataParser.loadResource(meta);
                } catch (Exception e) {
                    // A load failure leaves resource or resContext null, so doInBackground returns
                    // false and the launcher path runs without applying a theme.
                    Log.e(TAG, "loadResource failed", e);
                }

            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                return resource != null && resContext != null
                        ? ResourceOperationHandler.checkFreeProductByMihome(resource, new ThemeController(resContext)) : false;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                try {
                    if (success) {
                        // The theme is applied only when the background check returned true.
                        ApplyThemeTask task = new ApplyThemeTask(context, resContext, resource, -1L, -1L, null);
                        task.apply(resource, -1L, -1L, new ProgressDialog(context));
                        // An exception from the apply step skips both the waiting-activity signal
                        // and the launcher start, because this call comes after it.
                        startMihomeLauncher(context, true);
                    } else {
                        startMihomeLauncher(context, false);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "applyTheme failed", e);
                }
            }
        };
        task.execute();
        // execute() returns before doInBackground and onPostExecute finish, so the saved newest
        // name is cleared while the check and apply may still be pending.
        ThemeHelper.deletedNewestThemeName();
    }

    static void startMihomeLauncher(Context context, boolean applyTheme) {
        // The waiting activity is signalled first, then the launcher is started.
        stopWaitingActivity(context);
        startLauncher(context, applyTheme);
    }

    /** Starts the Launcher after a theme is applied, restarting it when it is on top. */
    public static void startLauncher(Context context, boolean applyTheme) {
        boolean isLauncherToped = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 200 running tasks are checked, and a task counts if Launcher is either its top
        // or its base activity.
        List<ActivityManager.RunningTaskInfo> infoList = am.getRunningTasks(200);
        Iterator<ActivityManager.RunningTaskInfo> iterator = infoList.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningTaskInfo info = iterator.next();
            if (Launcher.class.getName().equals(info.topActivity.getClassName())
                    || Launcher.class.getName().equals(info.baseActivity.getClassName())) {
                isLauncherToped = true;
                break;
            }
        }

        final boolean isFirstRun = UserPreferenceManager.isLauncherFirstRun(context);
        Intent launcher = new Intent(context, Launcher.class);
        launcher.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT);
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Combined with NEW_TASK, CLEAR_TASK clears any existing task the launcher starts into.
        launcher.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launcher.putExtra(InitialUtils.startByThemeKey, true);
        // Cases: with a theme applied and either a first run or no launcher task, the launcher
        // starts plainly. With a theme applied, a launcher task present and not a first run, it
        // starts with SINGLE_TOP, CLEAR_TOP and RESTART_REQUEST. With no theme applied, it starts
        // only on a first run and otherwise nothing is launched.
        if (applyTheme) {
            if (isFirstRun || !isLauncherToped) {
                context.startActivity(launcher);
            } else {
                launcher.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launcher.putExtra(Launcher.RESTART_REQUEST, true);
                context.startActivity(launcher);
            }
        } else {
            if (isFirstRun) {
                context.startActivity(launcher);
            }
        }
    }
}
