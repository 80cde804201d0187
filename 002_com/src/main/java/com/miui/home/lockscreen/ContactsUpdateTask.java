package com.miui.home.lockscreen;

import android.app.KeyguardManager;
import android.util.Log;

/**
 * Told whether the system keyguard was left after LockscreenSettings.exitKeyguardSecurely asked
 * for it; the answer is only logged.
 */
class ContactsUpdateTask implements KeyguardManager.OnKeyguardExitResult {
    @Override
    public void onKeyguardExitResult(boolean success) {
        Log.i("LockscreenSettings", "keyguard exit " + (success ? "done" : "refused"));
    }
}
