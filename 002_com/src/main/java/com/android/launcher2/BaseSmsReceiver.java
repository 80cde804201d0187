/*
 * Abstract broadcast receiver base; handleSmsDelivered starts a new DelayedLauncherTask built from
 * this receiver and the given context.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;

public abstract class BaseSmsReceiver extends BroadcastReceiver {
	static String	TAG	= "SMSBroadcastReceiver";

	protected void handleSmsDelivered(Context context) {
        new DelayedLauncherTask(this, context).execute();
	}
}
