/*
 * Backs up the launcher's database files to a folder on shared storage and restores them from
 * there, from a settings screen. onCreate routes clicks on both preferences to onPreferenceClick,
 * which opens a confirmation dialog. Each time the screen resumes, updateSummary calls
 * findBackupDatabase, which refills the shared fields hasBackup, backupDate and backupDbVersion
 * from the backup folder. showRestoreConfirm reads backupDbVersion, so it relies on onResume
 * having run first. backupDesktopLayout and restoreDesktopLayout do the folder copies and report
 * the outcome in a toast.
 */
package com.android.launcher2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.preference.Preference;
import android.util.Log;

import ixtavex.android.app.AlertDialogBuilder;
import com.android.thememanager.util.ThemeUtils;
import com.miui.home.prefs.ThemeStorage;
import com.miui.home.resourcebrowser.util.ResourceBrowserUtils;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LauncherBackupActivity extends SettingsListActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * The backup lives under the theme storage path, while launcherDatabaseDir points at the app's
     * own databases folder; backup and restore copy between these two.
     */
    public static final String backupDir = ThemeUtils.STORAGE_PATH + "backup/";
    public static final String backupDatabaseDir = backupDir + "databases/";
    public static final String launcherDatabaseDir = ThemeStorage.dataDir + "/databases/";
    private static String TAG = "LauncherBackupActivity";
    private Preference backupPreference;
    /**
     * Stays 0 until a backup database is opened, and is not reset when a later scan finds nothing.
     */
    private int backupDbVersion;
    private String backupDate;
    private boolean hasBackup;
    private Preference restorePreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_backup_restore);
        this.backupPreference = findPreference("pref_backup_desktop_layout_key");
        this.backupPreference.setOnPreferenceClickListener(this);
        this.restorePreference = findPreference("pref_restore_desktop_layout_key");
        this.restorePreference.setOnPreferenceClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSummary();
    }

    /**
     * This method only ever disables restore, when no backup is found; backupDesktopLayout is what
     * re-enables it.
     */
    private void updateSummary() {
        String summary;
        findBackupDatabase();
        if (this.hasBackup) {
            summary = getString(R.string.pref_backup_desktop_layout_summary_after, new Object[]{this.backupDate});
        } else {
            this.restorePreference.setEnabled(false);
            summary = getString(R.string.pref_backup_desktop_layout_summary_before);
        }
        this.backupPreference.setSummary(summary);
    }

    // Reads version and modification time of the first backed-up launcher database.
    private void findBackupDatabase() {
        SQLiteDatabase backupDb = null;
        // Clearing these first stops a backup deleted since the last scan from still being
        // reported.
        this.hasBackup = false;
        this.backupDate = null;
        File backupDir2 = new File(backupDatabaseDir);
        if (backupDir2.isDirectory()) {
            String[] files = backupDir2.list();
            if (files != null) {
                for (String file : files) {
                    // A suffix match, so a prefixed copy also counts; the first match in list()
                    // order wins, and that order is not specified.
                    if (file.endsWith(ResConfig.getDatabaseName())) {
                        try {
                            String backupDbPath = backupDatabaseDir + file;
                            // Flag 0 opens the database read-write; it is opened only to read its
                            // user version.
                            backupDb = SQLiteDatabase.openDatabase(backupDbPath, null, 0);
                            this.backupDbVersion = backupDb.getVersion();
                            // The date shown is the file's last-modified time in the default time
                            // zone, formatted as year-month-day and 24-hour time.
                            this.backupDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new File(backupDbPath).lastModified()));
                            this.hasBackup = true;
                            if (backupDb != null) {
                                backupDb.close();
                                return;
                            }
                            return;
                        } catch (SQLiteException e) {
                            Log.e(TAG, "open database failed", e);
                            if (backupDb != null) {
                                backupDb.close();
                                return;
                            }
                            return;
                        } catch (Throwable t) {
                            if (backupDb != null) {
                                backupDb.close();
                            }
                            throw t;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning false would reject a value change, but neither preference is registered with
        // this as its change listener.
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if ("pref_backup_desktop_layout_key".equals(key)) {
            showBackupConfirm();
        } else if ("pref_restore_desktop_layout_key".equals(key)) {
            showRestoreConfirm();
        }
        // Returns true for every click, including keys it does not handle, so each click counts as
        // consumed.
        return true;
    }

    private void showBackupConfirm() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.popup_prompt);
        builder.setMessage(R.string.pref_backup_desktop_layout_prompt);
        builder.setCancelable(true);
        builder.setNegativeButton(getString(R.string.cancel_btn_label), new BackupNoopClickListenerA(this));
        builder.setPositiveButton(getString(R.string.confirm_btn_label), new BackupAltClickListener(this));
        builder.create().show();
    }

    final void backupDesktopLayout() {
        boolean successed;
        // The time is captured before copying, so the summary set here can differ slightly from
        // the file time that findBackupDatabase shows on the next resume.
        String summary = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        try {
            // Only files accepted by BackupDbFileFilter are copied; an IOException part way
            // through may leave the backup folder partly overwritten.
            ResourceBrowserUtils.copyFolder(new File(launcherDatabaseDir), new File(backupDatabaseDir), new BackupDbFileFilter(this), false);
            successed = true;
        } catch (IOException e) {
            Log.e(TAG, "---backupDesktoLayout", e);
            successed = false;
        }
        if (successed) {
            this.backupPreference.setSummary(getString(R.string.pref_backup_desktop_layout_summary_after, new Object[]{summary}));
            // Enables restore at once, but backupDbVersion is not refreshed until the next
            // onResume runs findBackupDatabase.
            this.restorePreference.setEnabled(true);
            ToastUtils.makeToast(this, getString(R.string.backup_layout_data_successed), 1).show();
            return;
        }
        ToastUtils.makeToast(this, getString(R.string.backup_layout_data_failed), 1).show();
    }

    private void showRestoreConfirm() {
        // Backups made with a newer database version can't be restored.
        if (this.backupDbVersion > LauncherProvider.DATABASE_VERSION) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.backup_layout_data_failed);
            builder.setMessage(R.string.backup_data_not_compatible);
            builder.setCancelable(true);
            builder.setPositiveButton(getString(R.string.confirm_btn_label), new BackupNoopClickListenerB(this));
            builder.create().show();
            return;
        }
        // Reached when the backup version is equal to or lower than the current one; a backup that
        // was never found leaves the version at 0.
        AlertDialogBuilder builder2 = new AlertDialogBuilder(this);
        builder2.setTitle(R.string.popup_prompt);
        builder2.setMessage(R.string.pref_restore_desktop_layout_prompt);
        builder2.setCancelable(true);
        builder2.setNegativeButton(getString(R.string.cancel_btn_label), new BackupNoopClickListenerC(this));
        builder2.setPositiveButton(getString(R.string.confirm_btn_label), new BackupConfirmClickListener(this));
        builder2.create().show();
    }

    final void restoreDesktopLayout() {
        boolean success;
        try {
            ResourceBrowserUtils.copyFolder(new File(backupDatabaseDir), new File(launcherDatabaseDir), new BackupDbFileFilterB(this), false);
            // Runs only if the copy threw no IOException; the result of delete is ignored.
            getDatabasePath("t9_lookup.db").delete();
            success = true;
        } catch (IOException e) {
            Log.e(TAG, "---restoreDesktopLayout", e);
            success = false;
        }
        if (success) {
            ToastUtils.makeToast(this, getString(R.string.backup_layout_data_successed), 1).show();
            // The restart message is sent only after a successful copy; on failure only the
            // failure toast is shown.
            LauncherPreferenceActivity.sendMessageToRestartLauncher(this);
            return;
        }
        ToastUtils.makeToast(this, getString(R.string.backup_layout_data_failed), 1).show();
    }
}
