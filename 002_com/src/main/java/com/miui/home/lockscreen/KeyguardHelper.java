package com.miui.home.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

/**
 * The keyguard state the lock screen shows: whether notifications are shown on the lock screen
 * (the system's lock_screen_show_notifications setting, on by default), whether the SIM is locked,
 * and the phone type. While resumed it tells its listeners of phone state changes and, when the
 * SIM state changes, of the new keyguard state.
 */
public class KeyguardHelper {
    private final Context mContext;
    private final TelephonyManager mTelephonyManager;
    private final ArrayList<LockscreenListener> mListeners = new ArrayList<LockscreenListener>();
    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                for (LockscreenListener listener : new ArrayList<LockscreenListener>(mListeners)) {
                    listener.onPhoneStateChanged(state);
                }
            } else {
                for (LockscreenListener listener : new ArrayList<LockscreenListener>(mListeners)) {
                    listener.notifyStateChanged(shouldShowNotifications(), isSimLocked(), getPhoneType());
                }
            }
        }
    };

    public KeyguardHelper(Context context) {
        mContext = context;
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void addCallback(LockscreenListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeCallback(LockscreenListener listener) {
        mListeners.remove(listener);
    }

    public boolean shouldShowNotifications() {
        return Settings.Secure.getInt(mContext.getContentResolver(), "lock_screen_show_notifications", 1) != 0;
    }

    public boolean isSimLocked() {
        if (mTelephonyManager == null) {
            return false;
        }
        int state = mTelephonyManager.getSimState();
        return state == TelephonyManager.SIM_STATE_PIN_REQUIRED || state == TelephonyManager.SIM_STATE_PUK_REQUIRED
                || state == TelephonyManager.SIM_STATE_NETWORK_LOCKED;
    }

    public int getPhoneType() {
        return mTelephonyManager != null ? mTelephonyManager.getPhoneType() : TelephonyManager.PHONE_TYPE_NONE;
    }

    public void resume() {
        if (!mRegistered) {
            IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            filter.addAction("android.intent.action.SIM_STATE_CHANGED");
            mContext.registerReceiver(mReceiver, filter);
            mRegistered = true;
        }
    }

    public void pause() {
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }

    /** Stops listening and forgets the listeners. */
    public void cleanUp() {
        pause();
        mListeners.clear();
    }
}
