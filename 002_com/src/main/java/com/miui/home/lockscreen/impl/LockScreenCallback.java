/*
 * Callbacks for reporting lock screen state changes and resets, and for asking that an intent be
 * launched after a delay.
 */
package com.miui.home.lockscreen.impl;

import android.content.Intent;

public interface LockScreenCallback {
	public void onStateChanged(int state);
	public void onReset();
	public void launchIntent(Intent intent, int delay);
}
