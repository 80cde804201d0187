/*
 * Background service that stands in for the system keyguard with its own lock screen. On creation
 * it disables the system keyguard through a KeyguardLock (unless a device password exists), loads
 * resources, and registers for screen, SIM, policy, time, locale, app-specific and phone-state
 * actions. Screen off and START_LOCKSCREEN post message 100, which tryLockScreen turns into
 * starting LockscreenActivity; UNLOCKED posts 300 to disable the keyguard again and play the
 * unlock sound. Each lock start arms a 10-second message 200 that clears the static lockScreenOn
 * flag unless START_LOCK_CHECK arrives first.
 */
package com.miui.home.lockscreen;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.miui.home.prefs.SecurityChecker;
import com.miui.mihome.common.stat.StatUtils;
import com.xiaomi.common.library.utils.DeviceModels;
import com.xiaomi.common.library.utils.DeviceUtils;

public class LockscreenService extends Service implements Handler.Callback {
    private BroadcastReceiver mReceiver;
    private KeyguardManager.KeyguardLock keyguardLock;
    private KeyguardManager keyguardManager;
    private Handler mHandler;
    private SecurityChecker passwordChecker;
    private PowerManager powerManager;
    private BroadcastReceiver phoneStateReceiver;
    /**
     * Lock state per SIM slot, indexed by linkID modulo 2; while either slot is locked, no lock
     * screen is started.
     */
    public boolean[] simLocked;
    /**
     * Set only by REDISABLE_KEYGUARD and cleared by enableKeyguard and USER_PRESENT, so repeated
     * redisable requests toggle the keyguard only once.
     */
    private boolean keyguardDisabled;
    private boolean lockCheckPending;

    public LockscreenService() {
        super();
        mReceiver = new LockscreenServiceReceiver(this);
        phoneStateReceiver = new PhoneStateReceiver(this);
        simLocked = new boolean[2];
        keyguardDisabled = false;
        lockCheckPending = false;
        // Starts idle so isPhoneIdle can pass before any phone-state broadcast arrives;
        // PhoneStateReceiver overwrites it.
        phoneState = TelephonyManager.EXTRA_STATE_IDLE;
    }

    static boolean lockScreenOn = false;
    String phoneState;

    public static boolean isLockScreenOn() {
        return lockScreenOn;
    }

    public static void setLockScreenOn(boolean on) {
        lockScreenOn = on;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns 1 (START_STICKY), which asks the system to recreate the service after it is
        // killed.
        return 1;
    }

    @Override
    public void onCreate() {
        // When the setting is off the service stops with mHandler still null, and onDestroy uses
        // that null to skip unregistering receivers that were never registered.
        if (!LockscreenSettings.isLockscreenEnabled(this)) {
            this.stopSelf();
            return;
        }

        Log.i("LockscreenService", "====onCreate====");
        this.passwordChecker = new SecurityChecker(this);
        this.keyguardManager = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);
        this.disableKeyguard();
        this.reloadResources();
        // mHandler and powerManager must exist before registration, because the sticky intent
        // handled below may use both.
        this.mHandler = new Handler(this);
        this.powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.USER_PRESENT");
        filter.addAction("android.intent.action.TIME_SET");
        filter.addAction("android.intent.action.LOCALE_CHANGED");
        filter.addAction("android.intent.action.SIM_STATE_CHANGED");
        filter.addAction("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED");
        filter.addAction("com.miui.mihome.intent.action.lockscreen.UNLOCKED");
        filter.addAction("com.miui.home.intent.action.ENABLE_KEYGUARD");
        filter.addAction("com.miui.home.intent.action.DISABLE_KEYGUARD");
        filter.addAction("com.miui.home.intent.action.REDISABLE_KEYGUARD");
        filter.addAction("com.miui.home.intent.action.START_LOCKSCREEN");
        filter.addAction("com.miui.home.intent.action.START_LOCK_CHECK");
        filter.setPriority(999);
        Intent stickyIntent;
        if (Build.VERSION.SDK_INT >= 33) {
            stickyIntent = this.registerReceiver(this.mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            stickyIntent = this.registerReceiver(this.mReceiver, filter);
        }
        // registerReceiver returns the latest matching sticky broadcast or null; handling it at
        // once keeps state from before registration, and handleBroadcast ignores null.
        this.handleBroadcast(stickyIntent);

        IntentFilter phoneFilter = new IntentFilter();
        phoneFilter.addAction("android.intent.action.PHONE_STATE");
        phoneFilter.addAction("android.intent.action.PHONE_STATE_EXT");
        phoneFilter.setPriority(999);
        this.registerReceiver(this.phoneStateReceiver, phoneFilter);

        // Unless the device utility says to skip it, the service runs in the foreground with an
        // empty notification, making it less likely to be killed.
        if (!DeviceUtils.skipForegroundNotification()) {
            Notification notification = new Notification();
            notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
            this.startForeground(1, notification);
        }

        // Also true where the locked-state check is unsupported; the system is then asked to leave
        // its keyguard securely.
        if (LockscreenSettings.isKeyguardSecured(this)) {
            LockscreenSettings.exitKeyguardSecurely(this);
        }
    }

    @Override
    public void onDestroy() {
        this.enableKeyguard();
        if (this.mHandler == null) {
            return;
        }
        this.unregisterReceiver(this.mReceiver);
        this.unregisterReceiver(this.phoneStateReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final void handleBroadcast(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            Log.i("LockscreenService", "received broadcast: " + action);
            // A SCREEN_OFF while the screen still reports on is ignored; otherwise locking is
            // queued as 100 unless a SIM is locked or the lock screen already shows.
            if ("android.intent.action.SCREEN_OFF".equals(action)) {
                if (this.powerManager.isScreenOn()) {
                    Log.i("LockscreenService", "do nothing : ACTION_SCREEN_OFF is refused while mPowerManager.isScreenOn is true! ");
                    return;
                }

                Log.i("LockscreenService", "-------ICC locked is " + this.simLocked[0] + "/" + this.simLocked[1] + " and mLockScreenOn is " + lockScreenOn);
                if (!this.simLocked[0] && !this.simLocked[1] && !lockScreenOn) {
                    this.mHandler.sendEmptyMessage(100);
                }

            } else if ("android.intent.action.SCREEN_ON".equals(action)) {
                this.mHandler.removeMessages(100);
            } else if ("android.intent.action.USER_PRESENT".equals(action)) {
                // On a secured keyguard or one specific device model, the keyguard is re-enabled,
                // then disabled again only when neither SIM is locked.
                this.keyguardDisabled = false;
                if (LockscreenSettings.isKeyguardSecured(this) || DeviceModels.isMeizuM040()) {
                    this.enableKeyguard();
                    if (!this.simLocked[0] && !this.simLocked[1]) {
                        this.disableKeyguard();
                    }
                    LockscreenSettings.sendEnableKeyguard(this);
                } else {
                    LockscreenSettings.sendEnableKeyguard(this);
                }
            } else {
                String simState;
                if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
                    Bundle extras = intent.getExtras();
                    int index = 0;
                    // The slot comes from the linkID extra modulo 2, so linkID 3 maps to slot 1;
                    // without that extra it stays slot 0.
                    for (String key : extras.keySet()) {
                        if ("linkID".equals(key)) {
                            index = extras.getInt(key) % 2;
                        }
                    }
                    // Only the state LOCKED marks the slot and re-enables the system keyguard; any
                    // other state clears the mark.
                    simState = intent.getStringExtra("ss");
                    if ("LOCKED".equals(simState)) {
                        this.simLocked[index] = true;
                        this.enableKeyguard();
                    } else {
                        this.simLocked[index] = false;
                    }
                } else if ("android.app.action.DEVICE_POLICY_MANAGER_STATE_CHANGED".equals(action)) {
                    // Re-enabling then disabling makes disableKeyguard re-check whether a device
                    // password now exists.
                    this.enableKeyguard();
                    this.disableKeyguard();
                } else if (!"com.miui.mihome.intent.action.lockscreen.UNLOCKED".equals(action)) {
                    if ("com.miui.home.intent.action.ENABLE_KEYGUARD".equals(action)) {
                        this.enableKeyguard();
                    } else if ("com.miui.home.intent.action.DISABLE_KEYGUARD".equals(action)) {
                        this.disableKeyguard();
                    } else if ("com.miui.home.intent.action.REDISABLE_KEYGUARD".equals(action)) {
                        if (!this.keyguardDisabled) {
                            this.enableKeyguard();
                            this.disableKeyguard();
                            this.keyguardDisabled = true;
                        }
                    } else if ("android.intent.action.TIME_SET".equals(action)) {
                        this.reloadResources();
                    } else if ("android.intent.action.LOCALE_CHANGED".equals(action)) {
                        this.reloadResources();
                    } else if ("com.miui.home.intent.action.START_LOCKSCREEN".equals(action)) {
                        Log.i("LockscreenService", "-------ICC locked is " + this.simLocked[0] + "/" + this.simLocked[1] + " and mLockScreenOn is " + lockScreenOn);
                        if (!this.simLocked[0] && !this.simLocked[1] && !lockScreenOn) {
                            this.mHandler.sendEmptyMessage(100);
                        }
                    } else if ("com.miui.home.intent.action.START_LOCK_CHECK".equals(action)) {
                        Log.i("LockscreenService", "-------lock checked.  mLockScreenOn is " + lockScreenOn);
                        // The activity confirmed it started, so the 200 timeout is cancelled and
                        // lockScreenOn stays set.
                        this.lockCheckPending = false;
                        this.mHandler.removeMessages(200);
                    }

                } else {
                    // UNLOCKED is posted as 300 so onUnlocked runs after the current broadcast has
                    // been handled.
                    this.mHandler.sendEmptyMessage(300);
                }
            }
        }
    }

    private void reloadResources() {
        LockscreenHelper manager = LockscreenHelper.getInstance();
        manager.clear();
        manager.load(this.getApplicationContext());
    }

    /**
     * Idle requires both the telephony call state and the last phone-state broadcast to be idle.
     */
    private boolean isPhoneIdle(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
        return telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE
                && TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 100:
                this.tryLockScreen();
                break;
            case 200:
                // Timeout: with no START_LOCK_CHECK within 10 seconds of the start, lockScreenOn
                // is cleared so later screen-offs can lock again.
                if (this.lockCheckPending) {
                    Log.i("LockscreenService", "-------lock check timeout.  mLockScreenOn is " + lockScreenOn);
                    this.lockCheckPending = false;
                    lockScreenOn = false;
                }
                break;
            case 300:
                this.onUnlocked();
        }

        return true;
    }

    /**
     * With a device password, the system keyguard is used instead. Otherwise the lock screen
     * starts only when no call is active, preceded by a fullscreen helper activity when that
     * setting is on and the device supports it.
     */
    final void tryLockScreen() {
        if (this.passwordChecker.isDeviceSecure()) {
            Log.i("LockscreenService", "-------- hasSystemPassword");
            this.enableKeyguard();
        } else if (this.isPhoneIdle(this)) {
            if (LockscreenSettings.isFullscreenEnabled(this)) {
                boolean isFullscreen = DeviceUtils.supportsFullscreenActivity();
                if (isFullscreen) {
                    Intent it = new Intent(LockscreenService.this,
                            DeviceUtils.isFullscreenActivityPreferred() ? FullscreenActivity.class : FullscreenActivity2.class);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                }
            }

            this.startLockScreen();
        }
    }

    private void startLockScreen() {
        // lockScreenOn is set right after starting, so further 100 messages and START_LOCKSCREEN
        // requests start no second activity.
        Intent intent = (new Intent(this, LockscreenActivity.class)).putExtra("real_start_lock_screen", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
        lockScreenOn = true;
        this.updateLockState(true);
        this.lockCheckPending = true;
        this.mHandler.sendEmptyMessageDelayed(200, 10000L);
    }

    private void updateLockState(boolean locked) {
        if (LockscreenSettings.isSoundEffectEnabled(this)) {
            // The lock and the unlock start the lock screen's sounds again: its clean-up at unlock stops them.
            LockscreenHelper.getInstance().setPlaySounds(true);
            LockscreenHelper.getInstance().playSound(locked);
        }

    }

    private void enableKeyguard() {
        if (this.keyguardLock != null) {
            Log.i("LockscreenService", "-------- handleEnableKeyGuard");
            this.keyguardLock.reenableKeyguard();
            this.keyguardDisabled = false;
        }

    }

    /**
     * With a device password, the system keyguard is kept and re-enabled. The KeyguardLock is
     * created once and reused, so enableKeyguard re-enables through the same lock that disabled
     * it.
     */
    private void disableKeyguard() {
        if (this.passwordChecker.isDeviceSecure()) {
            Log.i("LockscreenService", "-------- hasSystemPassword");
            this.enableKeyguard();
        } else {
            if (this.keyguardLock == null) {
                this.keyguardLock = this.keyguardManager.newKeyguardLock("mihomelock");
            }

            Log.i("LockscreenService", "-------- handleDisableKeyGuard");
            this.keyguardLock.disableKeyguard();
        }
    }

    /**
     * Clears the shared flag, disables the system keyguard again for the next lock, plays the
     * unlock sound and records the unlock.
     */
    private void onUnlocked() {
        lockScreenOn = false;
        this.disableKeyguard();
        this.updateLockState(false);
        StatUtils.recordUnlock(this);
    }
}
