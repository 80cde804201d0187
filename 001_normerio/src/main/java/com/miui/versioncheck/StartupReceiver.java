/*
 * Schedules an inexact daily alarm that starts GrayVersionCheckerService around 10:30 local time,
 * whenever any broadcast reaches this receiver.
 */
package com.miui.versioncheck;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class StartupReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		setAutoCheckUpdates(context);
	}

	private void setAutoCheckUpdates(Context context) {
		AlarmManager alarm = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Calendar calendar = Calendar.getInstance();
		// Only the hour and minute change. If 10:30 has already passed today, the first trigger
		// lies in the past and AlarmManager delivers it right away.
		calendar.set(Calendar.HOUR_OF_DAY, 10);
		calendar.set(Calendar.MINUTE, 30);

		Intent i = new Intent(context, GrayVersionCheckerService.class);
		// Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent each time, so a
		// repeated broadcast replaces the alarm rather than adding another.
		PendingIntent sender = PendingIntent.getService(context, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Inexact daily repeat. RTC does not wake the device, so
		// the alarm is delivered at the next wake.
		alarm.setInexactRepeating(AlarmManager.RTC,
				calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
	}
}
