package com.android.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.launcher2.gadget.WhiteActivity;
import com.android.launcher2.setting.ShareLauncherActivity;
import com.android.pcassistant.StartMihomeBroadcastReceiver;
import com.miui.home.lockscreen.FullscreenActivity;
import com.miui.home.lockscreen.FullscreenActivity2;
import com.miui.home.main.ThemeManagerMainActivity;
import com.miui.mihome.DualSimAdaptationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's screens that the app opens, each from the intent that its caller sends. */
@RunWith(RobolectricTestRunner.class)
public class LauncherScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theScreensOpenFromTheIntentsTheirEntriesSend() throws Exception {
        Intent[] intents = {
            new Intent(app, ShareLauncherActivity.class), // LauncherPreferenceActivity's share entry
            new Intent(app, LauncherAlphaToolsActivity.class), // its alpha tools entry
            new Intent(app, DualSimAdaptationActivity.class), // the alpha tools' dual-SIM entry
            new Intent(app, WhiteActivity.class), // the torch gadget's screen light
            new Intent(app, ThemeManagerMainActivity.class).putExtra("REQUEST_RESOURCE_TYPE", 16L), // the launcher menu's theme entries
            new Intent(app, LauncherAboutActivity.class), // the manifest's about screen
            new Intent(app, com.android.launcher2.setting.SimManagement.class), // the manifest's SIM names screen
        };
        for (Intent intent : intents) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            assertFalse(type.getName(), screen.isFinishing());
        }
    }

    @Test
    public void theWaitingScreenStaysUntilTheThemeImportCompletes() {
        StartMihomeBroadcastReceiver.startWaitingActivity(app);
        Intent start = shadowOf(app).getNextStartedActivity();
        ActivityController<LauncherWaitingActivity> waiting = Robolectric.buildActivity(LauncherWaitingActivity.class, start).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        StartMihomeBroadcastReceiver.stopWaitingActivity(app);
        waiting.newIntent(shadowOf(app).getNextStartedActivity());

        assertTrue(waiting.get().isFinishing());
    }

    @Test
    public void theFullscreenWindowsCloseWhenTheLockScreenIsUnlocked() {
        // As LockscreenService.tryLockScreen opens one of the two.
        for (Class<? extends FullscreenActivity> type : java.util.Arrays.asList(FullscreenActivity.class, FullscreenActivity2.class)) {
            FullscreenActivity fullscreen = Robolectric.buildActivity(type,
                    new Intent(app, type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
            assertFalse(fullscreen.isFinishing());

            // As LockscreenActivity sends it once unlocked.
            app.sendBroadcast(new Intent("com.miui.mihome.intent.action.lockscreen.UNLOCKED").setPackage(app.getPackageName()));
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(type.getName(), fullscreen.isFinishing());
        }
    }
}
