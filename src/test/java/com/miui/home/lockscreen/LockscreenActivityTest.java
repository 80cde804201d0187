package com.miui.home.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The lock screen: LockscreenAgent answers lockscreen.START with the lock screen activity, which
 * opens from that intent and stays until unlocked; started without the flag it closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class LockscreenActivityTest {
    @Test
    public void startBroadcastOpensTheLockScreen() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.miui.mihome.intent.action.lockscreen.START").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockscreenActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("real_start_lock_screen", false));

        LockscreenActivity activity = Robolectric.buildActivity(LockscreenActivity.class, started).setup().get();
        assertFalse(activity.isFinishing());

        activity.startUnlockIntent(null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * From the start command's desktop the screen goes off and the service locks it; each time the
     * screen comes on the lock screen asks the activity manager what is in front: itself, so it
     * stays; a new message's popup in front of it, so it asks to be resumed. Messaging sees itself
     * in front only then.
     */
    @Test
    public void theScreenComingOnWhileLockedKeepsTheLockScreenInFront() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LockscreenService.setLockScreenOn(false); // the process's flag, which a test before may have left on
        com.miui.selterix.host.Host.boot(app);
        java.util.List<ActivityController<? extends Activity>> shown = com.miui.selterix.AppStart.show(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME).setClassName(app, "com.android.launcher2.Launcher"));
        ActivityController<? extends Activity> desktop = shown.get(shown.size() - 1);
        try {
            com.miui.selterix.AppStart.runStartedServices(desktop.get()); // the lock screen's service among them
            assertFalse(com.xiaomi.mms.utils.ForegroundUtils.isMmsUiOnTop(app));
            screen(app, false);
            ActivityController<LockscreenActivity> lock = Robolectric.buildActivity(LockscreenActivity.class, nextLockScreen(app));
            desktop.pause();
            lock.setup();
            desktop.stop();
            screen(app, true);
            assertNull(nextLockScreen(app)); // in front: no force resume

            lock.pause();
            Robolectric.buildActivity(com.android.mms.ui.NewMessagePopupActivity.class,
                    new Intent(app, com.android.mms.ui.NewMessagePopupActivity.class).putExtra("mxType", "sms")
                            .putExtra("from", "5550702").putExtra("body", "up?").putExtra("slotId", 0)).setup();
            lock.stop();
            assertTrue(com.xiaomi.mms.utils.ForegroundUtils.isMmsUiOnTop(app));
            screen(app, false);
            screen(app, true);
            assertFalse(nextLockScreen(app).getBooleanExtra("real_start_lock_screen", true)); // resumed, still locked
        } finally {
            desktop.destroy(); // only one Launcher runs at a time
        }
    }

    private static void screen(Application app, boolean on) {
        shadowOf((android.os.PowerManager) app.getSystemService(android.content.Context.POWER_SERVICE)).setIsInteractive(on);
        app.sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next lock screen that the app started, or null. */
    private static Intent nextLockScreen(Application app) {
        Intent started;
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (started != null && !LockscreenActivity.class.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    @Test
    public void theLaunchersLockScreenSettingsReadInWords() {
        com.android.launcher2.LauncherPreferenceActivity settings = Robolectric.buildActivity(
                com.android.launcher2.LauncherPreferenceActivity.class).setup().get();
        android.preference.Preference entry = settings.findPreference("pref_locker_setting_key");
        assertEquals("Lock screen", String.valueOf(entry.getTitle())); // the launcher settings' row too
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        Intent started = shadowOf(settings).getNextStartedActivity();
        android.preference.PreferenceActivity options = (android.preference.PreferenceActivity) Robolectric.buildActivity(
                com.android.launcher2.LockerSettingPreferenceActivity.class, started).setup().get();
        // Its switches and entries say what they do, not their preference keys.
        assertEquals("Lock screen", String.valueOf(options.findPreference("toggle_enable").getTitle()));
        assertEquals("Lock screen style", String.valueOf(options.findPreference("locker_style_settings").getTitle()));
        assertEquals("Vibrate on touch", String.valueOf(options.findPreference("hapticfeedback").getTitle()));
    }

    @Test
    public void theServicePlaysTheLockAndUnlockSoundsEachTime() {
        Application app = RuntimeEnvironment.getApplication();
        LockscreenService.setLockScreenOn(false); // the process's flag, which a test before may have left on
        Robolectric.buildService(LockscreenService.class).create(); // the running service, "Sound effect" on
        for (int lock = 0; lock < 2; lock++) {
            app.sendBroadcast(new Intent("com.miui.home.intent.action.START_LOCKSCREEN").setPackage(app.getPackageName()));
            shadowOf(Looper.getMainLooper()).idle();
            android.media.SoundPool sounds = org.robolectric.util.ReflectionHelpers.getField(LockscreenHelper.getInstance(), "soundPool");
            assertTrue("lock " + lock, shadowOf(sounds).wasPathPlayed(new java.io.File(com.miui.home.prefs.ThemeStorage.getMediaDir(), "Lock.ogg").getAbsolutePath()));
            shadowOf(sounds).clearPlayed();
            Intent started = shadowOf(app).getNextStartedActivity();
            while (!LockscreenActivity.class.getName().equals(started.getComponent().getClassName())) {
                started = shadowOf(app).getNextStartedActivity();
            }
            LockscreenActivity activity = Robolectric.buildActivity(LockscreenActivity.class, started).setup().get();
            activity.startUnlockIntent(null, 0); // unlocked
            shadowOf(Looper.getMainLooper()).idle();
            sounds = org.robolectric.util.ReflectionHelpers.getField(LockscreenHelper.getInstance(), "soundPool");
            assertTrue("unlock " + lock, shadowOf(sounds).wasPathPlayed(new java.io.File(com.miui.home.prefs.ThemeStorage.getMediaDir(), "Unlock.ogg").getAbsolutePath()));
        }
    }

    @Test
    public void theHomeKeyScreensButtonsAndMarkShow() {
        // The screen that clears another home's preference (LockscreenActivity's home key does it too).
        com.miui.home.main.LockHomeKeyActivity screen = Robolectric.buildActivity(com.miui.home.main.LockHomeKeyActivity.class).setup().get();
        for (int id : new int[] { com.miui.home.R.id.btn_clear_home, com.miui.home.R.id.btn_default_home }) {
            assertTrue(((android.widget.Button) screen.findViewById(id)).getText().length() > 0); // each button says what it does
        }
        android.widget.ImageView mark = screen.findViewById(com.miui.home.R.id.clear_home_image); // no home is preferred: nothing to clear
        assertTrue(mark.isShown() && mark.getDrawable() != null);
    }

    @Test
    public void closesWhenNotReallyStarted() {
        LockscreenActivity activity = Robolectric.buildActivity(LockscreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LockscreenActivity.class)).create().get();
        assertTrue(activity.isFinishing());
    }
}
