/*
 * Applies the ringtone type from the intent's EXTRA_RINGTONE_TYPE extra; a missing extra defaults
 * to -1, and only values of 0 or more are applied.
 */
package miui.mihome.resourcebrowser.activity;

import android.media.RingtoneManager;

import miui.mihome.resourcebrowser.util.ResourceHelper;

class RingtoneTypeRunnable implements Runnable {

	final ResourceActivity activity;

	RingtoneTypeRunnable(ResourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int ringtoneType = activity.getIntent().getIntExtra(
				RingtoneManager.EXTRA_RINGTONE_TYPE, -1);
		if (ringtoneType >= 0) {
			ResourceHelper.applyRingtoneType(activity, ringtoneType);
		}
	}

}
