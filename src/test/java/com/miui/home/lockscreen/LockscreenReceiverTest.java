package com.miui.home.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/**
 * The launcher's screen-on check broadcasts lockscreen.SERVICE_CHECK (Launcher$ScreenOnOffReceiver):
 * the manifest's LockscreenReceiver restarts the lock screen service while the lock screen is
 * enabled, and leaves it stopped while it is disabled.
 */
@RunWith(RobolectricTestRunner.class)
public class LockscreenReceiverTest {
    private static final String SERVICE_CHECK = "com.miui.mihome.intent.action.lockscreen.SERVICE_CHECK";

    @Test
    public void serviceCheckStartsTheServiceOnlyWhileEnabled() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).clearStartedServices(); // the app's own start starts services too
        ShadowApplication shadow = Shadows.shadowOf(app);

        app.getSharedPreferences("service_enable_pref", 0).edit().putBoolean("miui_lockscreen_enable", false).commit();
        app.sendBroadcast(new Intent(SERVICE_CHECK));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(shadow.getNextStartedService());

        app.getSharedPreferences("service_enable_pref", 0).edit().putBoolean("miui_lockscreen_enable", true).commit();
        app.sendBroadcast(new Intent(SERVICE_CHECK));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent started = shadow.getNextStartedService();
        assertNotNull(started);
        assertEquals(LockscreenService.class.getName(), started.getComponent().getClassName());
        // The service starts: its security check reads the system's lock settings (none set).
        org.robolectric.Robolectric.buildService(LockscreenService.class, started).create().startCommand(0, 1);
    }

    /** A service started while the lock screen is disabled stops at once: it leaves the phone's own lock alone. */
    @Test
    public void serviceStartedWhileDisabledLeavesThePhonesLockAlone() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences("service_enable_pref", 0).edit().putBoolean("miui_lockscreen_enable", false).commit();
        LockscreenService service = org.robolectric.Robolectric.buildService(LockscreenService.class).create().get();
        assertNull(Shadows.shadowOf(service).getLastForegroundNotification());
        assertNull(org.robolectric.util.ReflectionHelpers.getField(service, "keyguardLock"));
    }
}
