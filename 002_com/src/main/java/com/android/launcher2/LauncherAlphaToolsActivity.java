/*
 * Shows a developer preference screen whose entries copy on-device data to external storage and
 * toggle diagnostic switches. Clicks go through onPreferenceClick to a processClick method for
 * each copy entry. Databases, framework files and shared preferences are copied one directory each
 * on the calling thread, and logcat is saved through CrashReporter. System app files are copied in
 * a background AsyncTask while a waiting dialog is shown; every copy ends in a success or failure
 * toast. Source and destination paths are computed once in the static initializer from
 * ThemeHelper, ThemeStorage and CrashReporter fields. The strict-mode switch restarts the
 * Launcher, and the staging switch, offered only in a debuggable build, stores its value as a
 * preference.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.FileUtils;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.util.Log;
import android.widget.Toast;

import ixtavex.android.app.ProgressDialog;
import ixtavex.android.preference.BasePreferenceActivity;

import com.android.thememanager.util.ThemeHelper;
import com.miui.home.prefs.CrashReporter;
import com.miui.home.prefs.ThemeStorage;
import com.miui.mihome.DualSimAdaptationActivity;
import com.miui.sync.contacts.ContactUnitTestingActivity;
import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

import ming.util.MiuiFileUtils;

import normerio.miui.preference.MingPreferenceManager;

public class LauncherAlphaToolsActivity extends BasePreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Derived in the static block as ThemeHelper's external data path plus backup/, and that plus
     * databases/.
     */
    public static final String BACKUP_DATABASE_INFO_DSTPATH;
    public static final String BACKUP_INFO_DSTPATH;
    /**
     * Database and shared-preference sources are ThemeStorage.dataDir followed by /databases/ and
     * /shared_prefs/.
     */
    public static final String DATABASE_INFO_SRCPATH;
    public static final String FRAMEWORK_INFO_SRCPATH = "/system/framework";
    public static final String KEY_CONTACT_UNIT_TESTING = "pref_contact_unit_testing_key";
    public static final String KEY_COPY_ALL_DATABASE = "pref_copy_all_database_key";
    public static final String KEY_COPY_ALL_FRAMEWORK = "pref_copy_all_framework_key";
    public static final String KEY_COPY_ALL_PREFERENCE = "pref_copy_all_preference_key";
    public static final String KEY_COPY_SYSTEM_APP = "pref_copy_system_app_key";
    public static final String KEY_DUALSIM_ADAPTATION = "pref_dualsim_adaption_key";
    public static final String KEY_SAVE_SYSTEM_LOG_INFO = "pref_save_system_log_info_key";
    public static final String KEY_STAGING_MODE = "pref_staging_switch_key";
    public static final String KEY_STRICT_MODE = "pref_strictmode_switch_key";
    public static final String PREFERENCE_INFO_SRCPATH;
    /**
     * Each destination is taken directly from a CrashReporter directory and is also shown in its
     * entry's summary.
     */
    public static final String SAVE_DATABASE_DSTPATH;
    public static final String SAVE_FRAMEWORK_DSTPATH;
    public static final String SAVE_PREFERENCE_DSTPATH;
    public static final String SAVE_SYSTEM_APP_DSTPATH;
    public static final String SAVE_SYSTEM_LOG_DSTPATH;
    static String TAG;
    private Preference mContactUnitTesting;
    private Preference mCopyDatabase;
    private Preference mCopyFramework;
    private Preference mCopyPreferences;
    private Preference mCopySystemApp;
    private Preference mDualSimAdaptation;
    private Preference mSaveSystemLog;

    static  {
        TAG = "LauncherAlphaToolsActivity";
        BACKUP_INFO_DSTPATH = ThemeHelper.EXTERNAL_MIHOME_DATA_BASE_PATH + "backup/";
        BACKUP_DATABASE_INFO_DSTPATH = BACKUP_INFO_DSTPATH + "databases/";
        DATABASE_INFO_SRCPATH = ThemeStorage.dataDir + "/databases/";
        PREFERENCE_INFO_SRCPATH = ThemeStorage.dataDir + "/shared_prefs/";
        SAVE_DATABASE_DSTPATH = CrashReporter.databaseDir;
        SAVE_FRAMEWORK_DSTPATH = CrashReporter.frameworkDir;
        SAVE_PREFERENCE_DSTPATH = CrashReporter.preferenceDir;
        SAVE_SYSTEM_LOG_DSTPATH = CrashReporter.logcatDir;
        SAVE_SYSTEM_APP_DSTPATH = CrashReporter.systemAppDir;
    }

    public LauncherAlphaToolsActivity() {
        super();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All seven click entries and both switches must exist in this resource, since each
        // findPreference result is used without a null check.
        this.addPreferencesFromResource(2131165235);
        this.mCopyDatabase = this.findPreference("pref_copy_all_database_key");
        this.mCopyDatabase.setOnPreferenceClickListener(this);
        // The same format string is filled with each destination path, so every summary shows
        // where its copy goes.
        this.mCopyDatabase.setSummary(this.getString(2131494083, new Object[] {LauncherAlphaToolsActivity.SAVE_DATABASE_DSTPATH}));
        this.mCopyFramework = this.findPreference("pref_copy_all_framework_key");
        this.mCopyFramework.setOnPreferenceClickListener(this);
        this.mCopyFramework.setSummary(this.getString(2131494083, new Object[] {LauncherAlphaToolsActivity.SAVE_FRAMEWORK_DSTPATH}));
        this.mCopyPreferences = this.findPreference("pref_copy_all_preference_key");
        this.mCopyPreferences.setOnPreferenceClickListener(this);
        this.mCopyPreferences.setSummary(this.getString(2131494083, new Object[] {LauncherAlphaToolsActivity.SAVE_PREFERENCE_DSTPATH}));
        this.mSaveSystemLog = this.findPreference("pref_save_system_log_info_key");
        this.mSaveSystemLog.setOnPreferenceClickListener(this);
        this.mSaveSystemLog.setSummary(this.getString(2131494083, new Object[] {LauncherAlphaToolsActivity.SAVE_SYSTEM_LOG_DSTPATH}));
        this.mCopySystemApp = this.findPreference("pref_copy_system_app_key");
        this.mCopySystemApp.setOnPreferenceClickListener(this);
        this.mCopySystemApp.setSummary(this.getString(2131494083, new Object[] {LauncherAlphaToolsActivity.SAVE_SYSTEM_APP_DSTPATH}));
        this.mDualSimAdaptation = this.findPreference("pref_dualsim_adaption_key");
        this.mDualSimAdaptation.setOnPreferenceClickListener(this);
        this.mContactUnitTesting = this.findPreference("pref_contact_unit_testing_key");
        this.mContactUnitTesting.setOnPreferenceClickListener(this);
        this.findPreference("pref_strictmode_switch_key").setOnPreferenceChangeListener(this);
        Preference stagingModeSwitch = this.findPreference("pref_staging_switch_key");
        stagingModeSwitch.setOnPreferenceChangeListener(this);
        // The staging switch is removed from its category unless the app is debuggable.
        if(!this.needShowStagingMode()) {
            PreferenceGroup group = ((PreferenceGroup)this.findPreference("pref_category_strictmode_key"));
            group.removePreference(stagingModeSwitch);
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returning true at the end lets each switch keep its new value as well.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        // The strict-mode switch starts the Launcher with its restart extra set to true; the new
        // switch value is not read here.
        if("pref_strictmode_switch_key".equals(key)) {
            Intent intent = new Intent(((Context)this), Launcher.class);
            intent.setAction("android.intent.action.MAIN").addCategory("android.intent.category.DEFAULT");
            intent.addFlags(0x24000000);
            intent.putExtra(Launcher.RESTART_REQUEST, true);
            this.startActivity(intent);
        }
        else if("pref_staging_switch_key".equals(key)) {
            // The staging value is written under debug_staing_pref_key through
            // MingPreferenceManager.
            MingPreferenceManager.putBoolean(((Context)this), "debug_staing_pref_key", ((Boolean)newValue));
        }

        return true;
    }

    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        // The clicked key is logged only while IS_DEBUG is set.
        if(CommonConstants.IS_DEBUG) {
            Log.i(LauncherAlphaToolsActivity.TAG, "onPreferenceClick " + key);
        }

        if("pref_copy_all_database_key".equals(key)) {
            this.processClickCopyAllDatabase();
        }
        else if("pref_copy_all_framework_key".equals(key)) {
            this.processClickCopyAllFramework();
        }
        else if("pref_copy_all_preference_key".equals(key)) {
            this.processClickCopyAllPreference();
        }
        else if("pref_save_system_log_info_key".equals(key)) {
            this.processClickSaveSystemLog();
        }
        else if("pref_dualsim_adaption_key".equals(key)) {
            this.startActivity(new Intent(((Context)this), DualSimAdaptationActivity.class));
        }
        else if("pref_copy_system_app_key".equals(key)) {
            this.processClickCopySystemApp();
        }
        else if("pref_contact_unit_testing_key".equals(key)) {
            this.startActivity(new Intent(((Context)this), ContactUnitTestingActivity.class));
        }

        // Unmatched keys are still reported as handled.
        return true;
    }

    /**
     * Copies synchronously from the click handler, so the UI waits until copyDirectory returns;
     * result becomes false only when it throws IOException.
     */
    private void processClickCopyAllDatabase() {
        boolean result = true;
        try {
            MiuiFileUtils.copyDirectory(new File(LauncherAlphaToolsActivity.DATABASE_INFO_SRCPATH), new File(SAVE_DATABASE_DSTPATH));
        }
        catch(IOException e) {
            Log.w(LauncherAlphaToolsActivity.TAG, "Failed to copy database to sdcard", e);
            result = false;
        }

        if(result) {
            ToastUtil.makeToast(this, this.getString(2131494074), Toast.LENGTH_LONG).show();
        }
        else {
            ToastUtil.makeToast(this, this.getString(2131494073), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same pattern as the database copy, with /system/framework as the source.
     */
    private void processClickCopyAllFramework() {
        boolean result = true;
        try {
            MiuiFileUtils.copyDirectory(new File(LauncherAlphaToolsActivity.FRAMEWORK_INFO_SRCPATH), new File(LauncherAlphaToolsActivity.SAVE_FRAMEWORK_DSTPATH));
        }
        catch(IOException e) {
            Log.w(LauncherAlphaToolsActivity.TAG, "Failed to copy framework to sdcard", e);
            result = false;
        }

        if(result) {
            ToastUtil.makeToast(this, this.getString(2131494074), Toast.LENGTH_LONG).show();
        }
        else {
            ToastUtil.makeToast(this, this.getString(2131494073), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same pattern again, copying the shared_prefs directory.
     */
    private void processClickCopyAllPreference() {
        boolean result = true;
        try {
            MiuiFileUtils.copyDirectory(new File(LauncherAlphaToolsActivity.PREFERENCE_INFO_SRCPATH), new File(SAVE_PREFERENCE_DSTPATH));
        }
        catch(IOException e) {
            Log.w(LauncherAlphaToolsActivity.TAG, "Failed to copy preference to sdcard", e);
            result = false;
        }

        if(result) {
            ToastUtil.makeToast(this, this.getString(2131494074), Toast.LENGTH_LONG).show();
        }
        else {
            ToastUtil.makeToast(this, this.getString(2131494073), Toast.LENGTH_LONG).show();
        }
    }

    private void processClickSaveSystemLog() {
        // saveLogcat reports success as a boolean instead of throwing, so its result picks the
        // toast directly.
        boolean result = CrashReporter.saveLogcat(LauncherAlphaToolsActivity.SAVE_SYSTEM_LOG_DSTPATH);
        if(result) {
            ToastUtil.makeToast(this, this.getString(2131494074), Toast.LENGTH_LONG).show();
        }
        else {
            ToastUtil.makeToast(this, this.getString(2131494073), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts the copy through quickStartAsynTask with no parameters. onPreExecute shows a waiting
     * dialog on the UI thread, doInBackground copies the files off it, and onPostExecute closes
     * the dialog and shows the toast.
     */
    private void processClickCopySystemApp() {
        com.xiaomi.common.library.utils.Utilities.quickStartAsynTask(new AsyncTask<Void, Void, Boolean>() {
            // Held so onPostExecute can dismiss the dialog opened in onPreExecute.
            ProgressDialog mWaitingDialog = null;

            protected void onPreExecute() {
                super.onPreExecute();
                ProgressDialog dialog = ProgressDialog.show(((Context)LauncherAlphaToolsActivity.this), null, LauncherAlphaToolsActivity.this.getString(2131494112), true, false);
                this.mWaitingDialog = dialog;
            }

            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // Only a dialog that is still showing is dismissed.
                if(this.mWaitingDialog != null && this.mWaitingDialog.isShowing()) {
                    this.mWaitingDialog.dismiss();
                }

                if(result.booleanValue()) {
                    ToastUtil.makeToast(((Context)LauncherAlphaToolsActivity.this), LauncherAlphaToolsActivity.this.getString(2131494074), Toast.LENGTH_LONG).show();
                }
                else {
                    ToastUtil.makeToast(((Context)LauncherAlphaToolsActivity.this), LauncherAlphaToolsActivity.this.getString(2131494073), Toast.LENGTH_LONG).show();
                }
            }

            protected Boolean doInBackground(Void... params) {
                // Lists the relative path system; a null listing skips the loop, so copied stays
                // true and the success toast appears.
                File[] files = new File("system").listFiles();
                boolean copied = true;
                if(files != null) {
                    int fileCount = files.length;
                    int i;
                    for(i = 0; i < fileCount; ++i) {
                        File f = files[i];
                        // Only directories whose names contain app are searched, and within them
                        // only files that LauncherAlphaToolsActivity$CSPFileFilter accepts.
                        if((f.isDirectory()) && (f.getName().contains("app"))) {
                            File[] apps = f.listFiles(new LauncherAlphaToolsActivity$CSPFileFilter());
                            int appCount = apps.length;
                            int j;
                            for(j = 0; j < appCount; ++j) {
                                File temp = apps[j];
                                try {
                                    // Destinations use the file name alone, so same-named files
                                    // from different app directories map to the same destination
                                    // file.
                                    File file = new File(LauncherAlphaToolsActivity.SAVE_SYSTEM_APP_DSTPATH + temp.getName());
                                    if(!file.exists()) {
                                        // When the destination is missing, its parent directories
                                        // and an empty file are created before copying.
                                        file.getParentFile().mkdirs();
                                        file.createNewFile();
                                    }

                                    // FileUtils.copyFile returns false on failure; after a failed
                                    // file the loop still goes on with the remaining ones.
                                    if(!FileUtils.copyFile(new File(temp.getAbsolutePath()), new File(LauncherAlphaToolsActivity.SAVE_SYSTEM_APP_DSTPATH + temp.getName()))) {
                                        copied = false;
                                    }
                                }
                                catch(IOException e) {
                                    Log.e(LauncherAlphaToolsActivity.TAG, e.toString());
                                    copied = false;
                                }
                            }
                        }
                    }
                }

                // The result is false if any individual copy failed, so onPostExecute shows the
                // failure toast in that case.
                return Boolean.valueOf(copied);
            }
        }, (Void[]) null);
    }

    /**
     * Any exception while reading the application info is logged, and the method then returns
     * false.
     */
    public boolean isApkDebugable(Context context) {
        boolean debuggable = false;
        try {
            // ApplicationInfo.FLAG_DEBUGGABLE is set when the manifest marks the
            // app as debuggable.
            if((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable = true;
            }
        }
        catch(Exception e) {
            Log.e(LauncherAlphaToolsActivity.TAG, "Exception", e);
        }

        return debuggable;
    }

    /**
     * The staging switch is offered only when the application is marked debuggable.
     */
    private boolean needShowStagingMode() {
        return this.isApkDebugable(((Context)this));
    }
}
