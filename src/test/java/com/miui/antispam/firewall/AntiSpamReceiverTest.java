package com.miui.antispam.firewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import miui.provider.QuietMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Quiet mode's timer and notification, through the broadcasts that the receiver is declared for. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class AntiSpamReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void timerTurnsQuietModeOnOnlyWhileTheAutoTimerIsEnabled() {
        new AntiSpamReceiver().onReceive(app, new Intent("com.miui.antispam.AUTO_TIME_TURN_ON"));
        assertFalse(QuietMode.isQuietModeEnabled(app));

        QuietMode.setAutoTimerOfQmEnabled(app, true);
        new AntiSpamReceiver().onReceive(app, new Intent("com.miui.antispam.AUTO_TIME_TURN_ON"));
        assertTrue(QuietMode.isQuietModeEnabled(app));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(Shadows.shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void quietModeNotificationFollowsTheBroadcastExtra() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent on = new Intent("miui.intent.action.QUIET_MODE_NOTIFICATION").putExtra("miui.intent.extra.QUIET_MODE_ENABLE", true);
        new AntiSpamReceiver().onReceive(app, on);
        assertEquals(1, Shadows.shadowOf(manager).size());
        new AntiSpamReceiver().onReceive(app, new Intent("miui.intent.action.QUIET_MODE_NOTIFICATION"));
        assertEquals(0, Shadows.shadowOf(manager).size());
    }
}
