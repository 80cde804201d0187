/*
 * On any broadcast it receives, registers an inexact daily alarm that starts
 * GrayVersionCheckerService around 10:30 local time.
 */
package com.miui.mihome.versioncheck;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class StartupReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		scheduleUpdateCheck(context);
	}
	
	private void scheduleUpdateCheck(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		// Only hour and minute change, on today's date. If 10:30 has already passed, the first
		// trigger is in the past and the alarm fires right away.
		calendar.set(Calendar.HOUR_OF_DAY, 10);//每天10点半触发一次
		calendar.set(Calendar.MINUTE, 30); 
		Intent alarmIntent = new Intent(context,GrayVersionCheckerService.class);
		// The same request code and target replace any earlier alarm rather than adding a second
		// one. RTC does not wake a sleeping device.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pendingIntent);
	}

}
