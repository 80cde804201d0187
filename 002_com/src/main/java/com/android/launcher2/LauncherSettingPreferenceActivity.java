/*
 * Settings screen for launcher options, built from an XML preference resource in onCreate.
 * onCreate fills in missing defaults, trims the cell-size list to fit the screen and removes
 * entries the device cannot use. The activity listens to its own preferences: onPreferenceChange
 * keeps list summaries in step with new values and starts side effects such as applying a grid
 * size or choosing the home app, while onPreferenceClick opens other activities. onResume
 * re-checks whether this launcher is the preferred home and refreshes summaries. Static helpers
 * for gesture migration, package checks and launcher restart serve callers outside this screen.
 */
package com.android.launcher2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.DisplayMetrics;

import com.miui.home.main.LockHomeKeyActivity;
import com.miui.home.prefs.UserPreferenceManager;
import com.miui.home.utils.LauncherUtils;
import com.miui.mihome.VirtualHomeActivity;
import com.miui.selterix.R;
import com.xiaomi.common.library.thread.UiThread;
import com.xiaomi.common.library.utils.DeviceUtils;
import com.xiaomi.common.library.utils.ToastUtils;

import miui.mihome.core.DatabaseNotifier;
import miui.mihome.task.DeviceFlags;
import miui.mihome.widget.ScreenEffects;

/**
 * Registers itself as both change and click listener, so one callback of each kind dispatches on
 * the preference key.
 */
public class LauncherSettingPreferenceActivity extends SettingsListActivity implements OnPreferenceChangeListener,
        OnPreferenceClickListener {

    private CheckBoxPreference iconShadowPref;
    private ListPreference transformationTypePref;
    private ListPreference cellLayoutSizePref;
    private ListPreference wallpaperScrollTypePref;
    private CheckBoxPreference defaultLauncherPref;
    private CheckBoxPreference openGesturePref;
    private ListPreference gestureUpPref;
    private CheckBoxPreference weatherAnimationPref;
    private CheckBoxPreference renderTruecolorPref;
    private CheckBoxPreference gravitySwitchScreenPref;
    private PreferenceScreen preferenceScreen;
    private PreferenceGroup launcherGroupPref;
    private Preference whiteListPref;
    private Preference hideAppsPasswordPref;

    /**
     * Created on the thread that builds the activity, so it posts to that thread's looper;
     * importDatabase uses it to delay refreshRunnable.
     */
    private final Handler mHandler = new Handler();
    /**
     * Built with this activity; importDatabase schedules it 200 ms after announcing that the
     * database changed.
     */
    Runnable refreshRunnable = new RefreshRunnable(this);

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findPreference below is cast and dereferenced, so each key used here must exist in
        // this XML resource or onCreate throws.
        addPreferencesFromResource(R.xml.launcher_setting_preferences);
        preferenceScreen = getPreferenceScreen();
        iconShadowPref = (CheckBoxPreference) findPreference("pref_key_icon_shadow");
        iconShadowPref.setOnPreferenceChangeListener(this);
        transformationTypePref = (ListPreference) findPreference("pref_screen_transformation_type");
        transformationTypePref.setOnPreferenceChangeListener(this);
        PreferenceGroup checkBoxesPref = (PreferenceGroup) findPreference("pref_key_checkboxes");
        renderTruecolorPref = (CheckBoxPreference) findPreference("pref_key_render_in_truecolor");
        launcherGroupPref = (PreferenceGroup) findPreference("pref_key_launcher");
        // Seeds a value only when none has been stored yet: checked on legacy devices or on API
        // level 14 and above.
        if (!PreferenceManager.getDefaultSharedPreferences(LauncherSettingPreferenceActivity.this).contains(
                "pref_key_render_in_truecolor")) {
            boolean checked = DeviceFlags.isLegacyDevice || DeviceUtils.getSdkVersion() >= 14;
            renderTruecolorPref.setChecked(checked);
        }
        // On Jelly Bean MR1 and later the true-color option is taken out of the group, after its
        // default has already been set.
        if (DeviceUtils.isJellyBeanMr1OrLater()) {
            checkBoxesPref.removePreference(findPreference("pref_key_render_in_truecolor"));
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is written to shared preferences as well as to the list, so other readers of
        // the stored key see the same value the list shows.
        if (!prefs.contains("pref_screen_transformation_type")) {
            String type = ScreenEffects.getDefaultTransformationType();
            prefs.edit().putString("pref_screen_transformation_type", type).commit();
            transformationTypePref.setValue(type);
        }
        cellLayoutSizePref = (ListPreference) findPreference("pref_key_cell_layout_size");
        cellLayoutSizePref.setOnPreferenceChangeListener(this);
        float size = ResConfig.getScreenSize();
        CharSequence[] entries = cellLayoutSizePref.getEntries();
        CharSequence[] entryValues = cellLayoutSizePref.getEntryValues();
        if (entries.length > 0) {
            CharSequence[] charSequenceArray;
            CharSequence[] charSequenceArray2;
            // Larger screens are offered more of the listed grid sizes
            int count = 2;
            // For example, with five listed sizes a 5.0 screen keeps the first three, a 6.5 screen
            // keeps all five, and a 4.0 or 7.0 screen keeps the first two; the 3 and 4 cases fall
            // back to 2 when the list is shorter.
            if (size >= 4.5 && size < 5.5) {
                if (entries.length >= 3) {
                    count = 3;
                }
            } else if (size >= 5.5 && size < 6.0f) {
                if (entries.length >= 4) {
                    count = 4;
                }
            } else if (size >= 6.0f && size < 7.0f) {
                count = entries.length;
            }
            // Entries and values are cut to the same count, so each kept label still pairs with
            // the value at its index.
            charSequenceArray = new CharSequence[count];
            charSequenceArray2 = new CharSequence[count];
            for (int i = 0; i < count; i++) {
                charSequenceArray[i] = entries[i];
                charSequenceArray2[i] = entryValues[i];
            }
            cellLayoutSizePref.setEntries(charSequenceArray);
            cellLayoutSizePref.setEntryValues(charSequenceArray2);
        }
        int currentCellCountX = getResources().getInteger(R.integer.config_cell_count_x);
        int currentCellCountY = getResources().getInteger(R.integer.config_cell_count_y);
        // A configured 3 by 4 grid disables the picker; otherwise the configured grid becomes the
        // stored value the first time the screen opens.
        if (currentCellCountX == 3 && currentCellCountY == 4) {
            cellLayoutSizePref.setEnabled(false);
        } else if (!prefs.contains("pref_key_cell_layout_size")) {
            String cellLayoutSize = ResConfig.getCellSizeVal(currentCellCountX, currentCellCountY);
            prefs.edit().putString("pref_key_cell_layout_size", cellLayoutSize).commit();
            cellLayoutSizePref.setValue(cellLayoutSize);
        }
        // Remembered so onPreferenceChange can ignore a pick equal to the size in effect when the
        // screen opened.
        lastCellLayoutSize = cellLayoutSizePref.getValue();
        // The picker stays in the resource but is removed from view on screens isLargeScreen
        // rejects.
        if (!isLargeScreen()) {
            checkBoxesPref.removePreference(findPreference("pref_key_cell_layout_size"));
        }
        wallpaperScrollTypePref = (ListPreference) findPreference("pref_key_wallpaper_scroll_type");
        wallpaperScrollTypePref.setOnPreferenceChangeListener(this);
        // "byTheme" becomes the stored wallpaper-scroll value when none exists yet.
        if (!prefs.contains("pref_key_wallpaper_scroll_type")) {
            prefs.edit().putString("pref_key_wallpaper_scroll_type", "byTheme").commit();
            wallpaperScrollTypePref.setValue("byTheme");
        }
        defaultLauncherPref = (CheckBoxPreference) findPreference("default_launcher_settings");
        defaultLauncherPref.setOnPreferenceChangeListener(this);
        openGesturePref = (CheckBoxPreference) findPreference("pref_key_open_gesture");
        openGesturePref.setOnPreferenceChangeListener(this);
        weatherAnimationPref = (CheckBoxPreference) findPreference("pref_key_weather_animation");
        weatherAnimationPref.setOnPreferenceChangeListener(this);
        if (!DeviceUtils.isJellyBeanMr1OrLater()) {
            checkBoxesPref.removePreference(findPreference("pref_key_weather_animation"));
        }
        gestureUpPref = (ListPreference) findPreference("pref_key_gesture_up");
        gestureUpPref.setOnPreferenceChangeListener(this);
        // The swipe-up action can only be chosen while gestures are on; onPreferenceChange keeps
        // this in step when the checkbox changes.
        gestureUpPref.setEnabled(openGesturePref.isChecked());
        // The stored swipe-up value, or the search action if none is stored, drives the gesture
        // summary, which joins the swipe-up text with the fixed swipe-down text.
        String gestureUpAPPValue = prefs.getString("pref_key_gesture_up", getString(R.string.pref_value_gesture_up_t9search));
        gestureUpPref.setValue(gestureUpAPPValue);
        openGesturePref.setSummary(getGestureSummary(gestureUpAPPValue)
                + "," + getString(R.string.pref_key_gesture_down_summary));
        gravitySwitchScreenPref = (CheckBoxPreference) findPreference("default_gravity_switch_screen");
        gravitySwitchScreenPref.setOnPreferenceChangeListener(this);
        gravitySwitchScreenPref.setSummary(R.string.pref_gravity_switch_screen_summary);
        whiteListPref  = findPreference("white_list_setting");
        whiteListPref.setOnPreferenceClickListener(this);
        hideAppsPasswordPref = findPreference("hide_apps_password_setting");
        hideAppsPasswordPref.setOnPreferenceClickListener(this);
        // A stored hide-apps password switches the entry to its update title; onResume repeats the
        // same check.
        if (UserPreferenceManager.getHideAppsPassword(getApplicationContext()) != null) {
            hideAppsPasswordPref.setTitle(R.string.hide_apps_password_update_title);
        }

        // The tilt-to-switch option is removed when isAccelerometerMissing reports no usable
        // sensor.
        if (isAccelerometerMissing()) {
            checkBoxesPref.removePreference(findPreference("default_gravity_switch_screen"));
        }
    }

    /**
     * Package-visible and set at the end of onCreate from the cell-size list's value.
     */
    String lastCellLayoutSize;

    /**
     * True when the sensor service is unavailable or reports no default accelerometer.
     */
    private boolean isAccelerometerMissing() {
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor accelerometerSensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        return accelerometerSensor == null;
    }

    /**
     * Acts only for versions up to 0x19: a saved swipe-up value equal to the menu action is
     * replaced with the search action; any other value, or no stored value, leaves storage
     * untouched.
     */
    public static void migrateGesturePref(Context context, int version) {
        if (version <= 0x19) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            String gesturePref = sp.getString("pref_key_gesture_up", context
                    .getString(R.string.pref_value_gesture_up_t9search));
            if (gesturePref.equals(context.getString(R.string.pref_value_gesture_up_menu))) {
                sp.edit().putString("pref_key_gesture_up",
                        context.getString(R.string.pref_value_gesture_up_t9search)).commit();
            }
        }
    }

    /**
     * Reads the full physical height on Jelly Bean MR1 and later but the getMetrics height before
     * it. For example, a display 1280 pixels tall passes the 800 threshold unless the device-quirk
     * check excludes it.
     */
    private boolean isLargeScreen() {
        int displayHeight;
        if (DeviceUtils.isJellyBeanMr1OrLater()) {
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getRealSize(size);
            displayHeight = size.y;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            displayHeight = metrics.heightPixels;
        }

        return (displayHeight >= 800)
                && !(DeviceQuirks.isMeizuDevice());
    }

    /**
     * Maps a stored swipe-up value to its summary text; anything matching neither the menu nor the
     * task-manager value, null included, gets the search text.
     */
    private String getGestureSummary(String s) {
        if (getString(R.string.pref_value_gesture_up_menu).equals(s)) {
            return getString(R.string.pref_key_gesture_up_summary);
        } else if (getString(R.string.pref_value_gesture_up_taskmanager).equals(s)) {
            return getString(R.string.pref_key_gesture_up_summary2);
        } else {
            return getString(R.string.pref_key_gesture_up_t9search);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default-launcher group is shown only while this launcher is not the preferred home;
        // when it is shown again its checkbox starts unchecked.
        if (LockHomeKeyActivity.isLauncherPreferred(getApplicationContext())) {
            preferenceScreen.removePreference(launcherGroupPref);
        } else {
            defaultLauncherPref.setChecked(false);
            preferenceScreen.addPreference(launcherGroupPref);
        }
        if (UserPreferenceManager.getHideAppsPassword(getApplicationContext()) != null) {
            hideAppsPasswordPref.setTitle(R.string.hide_apps_password_update_title);
        }
        // Each list summary shows the label of its current value and is refreshed every time the
        // screen returns to the front.
        transformationTypePref.setSummary(transformationTypePref.getEntry());
        wallpaperScrollTypePref.setSummary(wallpaperScrollTypePref.getEntry());
        cellLayoutSizePref.setSummary(cellLayoutSizePref.getEntry());
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if ("white_list_setting".equals(key)) {
            Intent intent = new Intent(this, WhiteListSettingsActivity.class);
            this.startActivity(intent);
        } else if ("hide_apps_password_setting".equals(key)) {
            // SINGLE_TOP with CLEAR_TOP brings a running Launcher forward and delivers this
            // intent, whose extra asks for the hide-apps password flow; the zero transition
            // removes the switch animation.
            Intent intent = new Intent(this, Launcher.class);
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(Launcher.HIDEAPPPWD_REQUEST, true);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
        // Every click is reported as handled.
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true at the end accepts every change so the new value is stored; until then
        // the preference still holds its old value, which is why summaries are looked up from
        // newValue.
        String key = preference.getKey();
        if ("pref_key_cell_layout_size".equals(key)) {
            String cellLayoutSize = (String) newValue;
            // The grid is rebuilt only when the picker is enabled and the choice differs from
            // lastCellLayoutSize; the work is posted as ApplyCellSizeTask rather than run inside
            // this callback.
            if (cellLayoutSizePref != null && cellLayoutSizePref.isEnabled() && !lastCellLayoutSize.equals(cellLayoutSize)) {
                CharSequence[] entries = cellLayoutSizePref.getEntries();
                int index = cellLayoutSizePref.findIndexOfValue((String) newValue);
                cellLayoutSizePref.setSummary(entries[index]);
                ApplyCellSizeTask task = new ApplyCellSizeTask(this, cellLayoutSize);
                UiThread.post(task);
            }
        } else if ("pref_screen_transformation_type".equals(key)) {
            CharSequence[] entries2 = transformationTypePref.getEntries();
            int index2 = transformationTypePref.findIndexOfValue((String) newValue);
            transformationTypePref.setSummary(entries2[index2]);
        } else if ("pref_key_wallpaper_scroll_type".equals(key)) {
            CharSequence[] entries3 = wallpaperScrollTypePref.getEntries();
            int index3 = wallpaperScrollTypePref.findIndexOfValue((String) newValue);
            wallpaperScrollTypePref.setSummary(entries3[index3]);
        } else if ("pref_key_open_gesture".equals(key)) {
            // Keeps the swipe-up list usable only while the gesture checkbox is on.
            gestureUpPref.setEnabled((boolean) (Boolean) newValue);
        } else if ("pref_key_gesture_up".equals(key)) {
            // Rebuilds the combined gesture summary from the newly chosen swipe-up value.
            openGesturePref.setSummary(getGestureSummary(newValue.toString())
                    + "," + getString(R.string.pref_key_gesture_down_summary));
        } else if ("pref_key_weather_animation".equals(key)) {
            // The new state goes to Launcher first, then WeatherBackground is triggered with the
            // application context.
            boolean enabled = (boolean) (Boolean) newValue;
            Launcher.setWeatherAnimationStatus(enabled);
            WeatherBackground.onTimeTrigger(getApplicationContext());
        } else if ("default_launcher_settings".equals(key)) {
            // setDefaultLauncher already launches a home intent and Launcher; a second home intent
            // follows here. When the theme manager package is installed, both home intents target
            // the platform resolver activity directly.
            setDefaultLauncher();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .addCategory(Intent.CATEGORY_HOME);
            if (isPackageInstalled(this, "com.android.thememanager")) {
                intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
            }
            startActivity(intent);
            // The hint toast is skipped on devices the quirk check flags.
            if (!DeviceQuirks.isMotorola()) {
                ToastUtils.makeToast(getApplicationContext(), getString(R.string.toast_lockhome_select_home),
                        0).show();
            }
        }
        return true;
    }

    /**
     * Enables VirtualHomeActivity (state 1, with the don't-kill-app flag) before the home intent
     * is started, so it is among the home candidates at that moment. It is then reset to state 0,
     * the manifest default, and Launcher is opened.
     */
    private void setDefaultLauncher() {
        PackageManager pm = getPackageManager();
        ComponentName mainHomeComponentName = new ComponentName(getPackageName(), VirtualHomeActivity.class.getName());
        pm.setComponentEnabledSetting(mainHomeComponentName, 1, 1);
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.addCategory("android.intent.category.DEFAULT");
        if (isPackageInstalled(this, "com.android.thememanager")) {
            intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        }
        startActivity(intent);
        pm.setComponentEnabledSetting(mainHomeComponentName, 0, 1);
        startActivity(new Intent(this, Launcher.class));
    }

    /**
     * Any package the package manager can describe counts as installed; a lookup failure is logged
     * and reported as false.
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * dirPath must be a String naming a database suffix. With no database file for that suffix,
     * the layout is flagged as changed, copyDatabase is called with the current database name and
     * the workspace reloads. Otherwise favorites are synced with the hidden apps for that path.
     * Both branches notify listeners and schedule refreshRunnable 200 ms later.
     */
    final void importDatabase(Object dirPath) {
        String currentPackageName = ResConfig.getDatabaseName();
        String specificPackageName = ResConfig.getDatabaseNameBySuffix((String) dirPath);
        if (!getDatabasePath(specificPackageName).exists()) {
            LauncherUtils.setLayoutChanged(this, true);
            LauncherUtils.copyDatabase(this, currentPackageName);
            LauncherUtils.reloadWorkspace(this);
        } else {
            FavoritesDbUtil.syncFavorites(this, Launcher.getHideApps(), (String) dirPath);
        }
        DatabaseNotifier.notifyDatabaseChanged(this);
        mHandler.postDelayed(refreshRunnable, 200);
    }

    /**
     * Sends Launcher a restart request; the flags reuse a running instance at the top of its task
     * instead of stacking a new one.
     */
    public static void restartLauncher(Context context) {
        Intent intent = new Intent(context, Launcher.class);
        intent.setAction("android.intent.action.MAIN").addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(Launcher.RESTART_REQUEST, true);
        context.startActivity(intent);
    }
}
