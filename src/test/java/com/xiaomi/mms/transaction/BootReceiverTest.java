package com.xiaomi.mms.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTelephony;

import com.xiaomi.mms.kitkat.HighPrivilegedSmsReceiverForKitKat;

/**
 * After a reboot: the SMS service starts and, the app not being the default SMS app, turns the
 * app's own SMS/MMS receivers off (the default app stores the messages); a timed message still
 * ahead gets its alarm again. As the default SMS app, it listens to the delivered messages itself.
 */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    @Test
    public void afterBootTheReceiversFollowTheDefaultAppAndTimedMessagesAreArmed() {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues timed = new ContentValues();
        timed.put("address", "13800000000");
        timed.put("body", "later");
        timed.put("type", 4);
        timed.put("timed", System.currentTimeMillis() + 3600000L);
        timed.put("disable_merge_local_key", true);
        assertNotNull(app.getContentResolver().insert(Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/outbox"), timed));

        Shadows.shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, BootReceiver.class));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Other boot receivers of the app start their services too: find the SMS service's start.
        Intent started = null;
        for (Intent service; (service = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getComponent() != null && SmsService.class.getName().equals(service.getComponent().getClassName())) {
                started = service;
            }
        }
        assertNotNull(started);
        Robolectric.buildService(SmsService.class, started).create();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(
                new ComponentName(app, "com.android.mms.transaction.HighPrivilegedSmsReceiver")));

        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        boolean armed = false;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(alarms).getScheduledAlarms()) {
            Intent fires = alarm.operation == null ? null : Shadows.shadowOf(alarm.operation).getSavedIntent();
            armed |= fires != null && fires.getComponent() != null
                    && "com.android.mms.transaction.TimedMessageReceiver".equals(fires.getComponent().getClassName());
        }
        assertTrue("the timed message's alarm is set", armed);
    }

    @Test
    public void asTheDefaultSmsAppTheServiceTakesTheDeliveredMessagesItself() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        Robolectric.buildService(SmsService.class).create();
        boolean listens = false;
        for (ShadowApplication.Wrapper w : Shadows.shadowOf(app).getRegisteredReceivers()) {
            listens |= w.broadcastReceiver instanceof HighPrivilegedSmsReceiverForKitKat
                    && w.intentFilter.hasAction("android.provider.Telephony.SMS_DELIVER");
        }
        assertTrue(listens);
    }
}
