package com.miui.home.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lock screen's status monitor (LockscreenActivity creates it): battery, phone, ringer and
 * time broadcasts reach its callbacks through its receivers and handler.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusMonitorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    private StatusMonitor monitor() {
        StatusMonitor monitor = new StatusMonitor(context);
        monitor.addCallback(new StatusCallback() {
            public void onLevelChanged(int level) { events.add("level " + level); }
            public void onMessage(String message) { events.add("message " + message); }
            public void onRefresh() { events.add("refresh"); }
            public void onStatusChanged(boolean showBattery, boolean pluggedIn, int level) {
                events.add("status " + showBattery + " " + pluggedIn + " " + level);
            }
        });
        return monitor;
    }

    private void battery(int plugged, int level) {
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batteryChangesReachCallbacksOnlyWhenTheStatusChanges() {
        StatusMonitor monitor = monitor();
        battery(BatteryManager.BATTERY_PLUGGED_AC, 60);
        assertEquals(List.of("status true true 60"), events);
        assertTrue(monitor.isCharged());
        assertEquals(60, monitor.getLevel());

        events.clear();
        battery(BatteryManager.BATTERY_PLUGGED_AC, 60);
        assertTrue("same status again: no callback", events.isEmpty());

        battery(0, 15);
        assertEquals(List.of("status true false 15"), events);
        assertFalse(monitor.isCharged());
        assertTrue("low battery is shown", monitor.shouldShowBattery());
    }

    @Test
    public void phoneRingerAndTimeBroadcastsReachCallbacks() {
        monitor();
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        context.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                .putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_SILENT));
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("message RINGING", "level 0", "refresh"), events);
    }
}
