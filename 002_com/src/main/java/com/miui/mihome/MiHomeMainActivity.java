package com.miui.mihome;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.launcher2.LauncherApplication;
import com.android.launcher2.LauncherFacade;
import com.android.launcher2.LauncherModel;
import com.android.launcher2.LauncherSettingPreferenceActivity;
import com.android.pcassistant.StartMihomeBroadcastReceiver;
import com.android.thememanager.controller.ThemeImportHandler;
import com.android.thememanager.util.ThemeUtils;
import com.miui.home.main.LockHomeKeyActivity;
import com.miui.home.prefs.UserPreferenceManager;
import com.miui.home.util.HomeUtils;
import com.miui.home.prefs.ThemeStorage;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceUtils;

import java.io.File;

import miui.mihome.content.res.BitmapUtils;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.util.ResourceHelper;

/**
 * Splash entry point that either applies or imports a theme or runs the upgrade tasks before
 * starting the launcher.
 */
public class MiHomeMainActivity extends Activity {
    Context mContext;
    LauncherModel launcherService;
    private ImageView splashView = null;
    /**
     * onLoadStepDone must be called exactly twice; only the call that brings the count to zero
     * launches.
     */
    private int pendingCount = 2;

    /**
     * Prepares what the launcher reads about this device: the default app of each type (phone,
     * contacts, messaging, ...), found again when that table's version changes.
     */
    public static void initEnvironment(Context context) {
        if (UserPreferenceManager.getSystemIconVersion(context) != UserPreferenceManager.systemIconVersion) {
            UserPreferenceManager.initDefaultAppComponents(context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherApplication launcherApplication = LauncherApplication.getLauncherApp(this);
        this.mContext = getApplicationContext();
        this.launcherService = launcherApplication.getModel();
        this.splashView = new ImageView(this);
        // A bitmap of its own, which onDestroy recycles: the resources' copy is shared.
        this.splashView.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.app_launch_pic)));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(this.splashView);
        boolean mainUpgraded = HomeUtils.isMainUpgraded(this);
        InitialUtils.setThemeInitialized(mainUpgraded);
        String applyThemePath = ThemeUtils.getApplyThemePath();
        // With no theme to apply, only the background tasks run.
        if (TextUtils.isEmpty(applyThemePath)) {
            startBackgroundTasks(mainUpgraded);
            return;
        }
        ResourceBrowser.getInstance().setApplicationContext(this);
        String zipThemePath = ThemeUtils.THEME_ZIP_DIR + applyThemePath;
        if (ThemeImportHandler.getInstance().isResourceImported(zipThemePath)) {
            String resourceName = ResourceHelper.getResourceName(this, android.net.Uri.fromFile(new File(applyThemePath)));
            // A null resource name applies nothing and the activity stays open.
            if (resourceName != null) {
                StartMihomeBroadcastReceiver.applyThemeAndStartLauncher(this, getIntent(), ThemeUtils.THEME_MRM_DIR + resourceName + ".mrm");
            }
            return;
        }
        Log.i("MiHomeCommonMiHomeMainActivity", "--------------------------start importing app theme");
        // The theme branches never call startBackgroundTasks.
        ThemeImportHandler.getInstance().requestStartSdcardImport(this, zipThemePath, false);
    }

    /**
     * Exactly one branch runs; only a main upgrade starts two worker threads.
     */
    private void startBackgroundTasks(boolean mainUpgraded) {
        boolean gadgetUpgraded = false;
        if (HomeUtils.isGadgetUpgraded(this)) {
            gadgetUpgraded = true;
        }
        if (mainUpgraded) {
            new Thread(new AssetCopyTask(this)).start();
            new Thread(new ThemeInitTask(this)).start();
        } else if (gadgetUpgraded) {
            new Thread(new ModelReadyTask(this)).start();
        } else {
            new Thread(new LoaderStartTask(this)).start();
        }
    }

    private static int sProgress;

    /**
     * One step of the first-start work is done. The splash of this version shows no progress
     * bar, so the steps are only counted, for the log.
     */
    static synchronized void advanceProgress(Context context) {
        sProgress++;
        Log.i("MiHomeCommonMiHomeMainActivity", "start step " + sProgress + " done");
    }

    /**
     * Synchronized because worker threads call it; finishLaunch runs on whichever thread reaches
     * zero.
     */
    final synchronized void onLoadStepDone() {
        this.pendingCount--;
        if (this.pendingCount == 0) {
            finishLaunch();
        }
    }

    // Runs the migration steps for every stored data version older than the current one
    final void applyUpgrades() {
        int version = UserPreferenceManager.getInitialVersion(this);
        if (version != UserPreferenceManager.initialVersion) {
            // Versions 0 to 31 continue only once the built-in theme files are copied again;
            // otherwise nothing is saved and the check repeats on the next launch.
            if (version < 0 || version > 31 || InitialUtils.copyBuiltInThemeFiles(this.mContext)) {
                if (version >= 0 && version <= 31) {
                    InitialUtils.unzipLockscreenFromMiuiDefaultTheme();
                }
                if (version >= 0 && version <= 27) {
                    Log.i("MiHomeCommonMiHomeMainActivity", "updateDefaultGadgets()");
                    ming.util.MiuiFileUtils.mkdirs(new File(ThemeStorage.getGadgetDir()), 508, -1, -1);
                    InitialUtils.copyBuiltInGadgetFiles(this.mContext);
                    InitialUtils.checkClockWidgetFiles();
                }
                // The library is copied only for versions 0 to 20; a failed copy skips saving, so
                // every step repeats on the next launch.
                if (version < 0 || version > 20 || InitialUtils.copyJniLib(this.mContext, "libimageutils_jni.so", true)) {
                    // For example, version 22 runs the lockscreen unzip, the gadget import, sounds,
                    // the weather animation reset, the gesture migration and the cache clear.
                    if (version >= 0 && version <= 23) {
                        InitialUtils.copyBuiltInMediaFile(this.mContext, "Lock.ogg");
                        InitialUtils.copyBuiltInMediaFile(this.mContext, "Unlock.ogg");
                    }
                    if (version >= 0 && version <= 32) {
                        InitialUtils.deleteWeatherAniFile();
                    }
                    if (version >= 0 && version <= 25) {
                        LauncherSettingPreferenceActivity.migrateGesturePref(this, version);
                    }
                    if (version >= 0 && version <= 27) {
                        BitmapUtils.clearCache(null);
                    }
                    // A negative version skips every step but is still overwritten here.
                    UserPreferenceManager.saveInitialVersion(this);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the splash bitmap and clears the background so the view never draws a recycled
        // bitmap.
        if (this.splashView != null && (this.splashView.getBackground() instanceof BitmapDrawable)) {
            ((BitmapDrawable) this.splashView.getBackground()).getBitmap().recycle();
            // setBackground exists only from API 16; older releases use setBackgroundDrawable.
            if (DeviceUtils.isJellyBeanOrLater()) {
                this.splashView.setBackground(null);
            } else {
                this.splashView.setBackgroundDrawable(null);
            }
        }
    }

    /** PostStartTask's step; the splash of this version shows no guide. */
    final void showGuideView() {
    }

    public final void finishLaunch() {
        // The upgrade and first-run flags are cleared only once the launch completes.
        if (HomeUtils.isMainUpgraded(this)) {
            HomeUtils.clearMainUpgraded(this);
        }
        UserPreferenceManager.setLauncherNotFirstRun(this);
        LockHomeKeyActivity.clearOtherHomePreference(this);
        LauncherFacade.startLauncher(getApplicationContext(), null);
        finish();
    }
}
