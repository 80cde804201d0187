/*
 * Hosts the lock screen in a separate window over this activity and drives it through lock, pause,
 * resume and unlock. onCreate does the full setup only when the launching intent carries
 * real_start_lock_screen set to true: it sets the window flags, loads the shared root and view
 * from the LockscreenHelper singleton, applies lockstyle variables and adds the view through
 * viewManager. onPause either detaches the view when an in-call or alarm screen is on top, or
 * broadcasts a RESUME request to win focus back. Unlocking runs unlock, then an UNLOCKED message
 * on mHandler, then handleUnlocked, which calls cleanUp and finish. The cleanedUp flag stops
 * onDestroy from repeating that teardown.
 */
package com.miui.home.lockscreen;

import static com.xiaomi.common.library.CommonConstants.IS_DEBUG;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.StatusBarManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.WindowManagerImpl;
import android.widget.FrameLayout;

import java.util.List;

import com.android.thememanager.util.ThemeHelper;
import com.miui.home.prefs.StatusBarHelper;
import com.miui.home.lockscreen.impl.LockscreenCallback;
import com.miui.home.lockscreen.impl.LockscreenTracker;
import com.miui.home.lockscreen.impl.AwesomeLockScreenView;
import com.miui.home.main.LockHomeKeyActivity;
import com.xiaomi.common.library.utils.UiUtils;

import ming.util.BuildModelUtil;
import ming.util.VersionManager;

import miui.mihome.app.screenelement.ScreenElementRoot;
import miui.mihome.app.screenelement.util.LockstyleAppItem;
import miui.mihome.app.screenelement.util.LockstyleConfig;
import miui.mihome.app.screenelement.util.ScreenVariableItem;

public class LockscreenActivity extends Activity implements Handler.Callback, LockscreenCallback, LockscreenListener {
	private final static String TAG = "LockscreenActivity";
	private final static int DISMISS = 100;
	private final static int UNLOCKED = 101;
	private final static int MSG_WAKELOCK_TIMEOUT = 102;
	private final static int MSG_CLEAR_CACHE = 103;
	/**
	 * Message codes handled by handleMessage on mHandler. CUSTOM_SCREEN_OFF is posted 5000 ms
	 * after each onResume and is removed again in onPause.
	 */
	private final static int CUSTOM_SCREEN_OFF = 200;
	
	/**
	 * Set by unlock. Once it is true, onPause no longer detaches the view or requests a resume,
	 * and CUSTOM_SCREEN_OFF no longer dims the window.
	 */
	boolean unlocked = false;
	
	private BroadcastReceiver mReceiver = new LockscreenActivityReceiver(this);
	private WindowManager mWindowManager;
	private ViewManager viewManager;
	private TelephonyManager mTelephonyManager;
	private KeyguardHelper keyguardHelper;
	private StatusBarManager mStatusBarManager;
	/**
	 * True while lockscreenHostView is added to viewManager. attachLockscreenView and cleanUp read
	 * it so the host window is added or removed at most once per state change.
	 */
	private boolean lockscreenViewAdded = false;
	private AwesomeLockScreenView lockscreenView;
	private FrameLayout lockscreenHostView;
	/**
	 * Starts idle and is updated by onPhoneStateChanged. isCallIdle needs both this value and
	 * TelephonyManager's call state to be idle.
	 */
	private String phoneState = TelephonyManager.EXTRA_STATE_IDLE;
	/**
	 * Guards cleanUp so that onDestroy skips it when handleUnlocked has already run it.
	 */
	private boolean cleanedUp;
	private boolean realStartLockScreen;
	/**
	 * Read from settings in onCreate. setSoundsEnabled only forwards a change while this is true.
	 */
	private boolean playSounds = true;
	private ScreenElementRoot screenElementRoot;
	private StatusMonitor statusHelper;
	private LockstyleConfig lockstyleConfig;
	
	private AudioManager mAudioManager;
	/**
	 * Set on a BACK key down and cleared on BACK up. Releasing VOLUME_UP while it is still set
	 * unlocks, so the chord is: hold back, press and release volume up.
	 */
	private boolean backKeyPressed;
	private LockscreenHelper lockscreenManager;
	private LockscreenTracker lockscreenTracker;
	private PowerManager.WakeLock mWakeLock;
    PowerManager powerManager;
    boolean userActivityEnabled;
    /** Set once a screen-off has been handled; a touch on the dimmed screen clears it. */
    boolean screenOffHandled;
    private boolean needsReset;

    /** A screen-on that needs the lock screen reset is handled by the reset, not by a forced resume. */
    final boolean needsReset() {
        return needsReset;
    }

    final void setNeedsReset(boolean needsReset) {
        this.needsReset = needsReset;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (IS_DEBUG) {
			Log.i(TAG, "========onCreate=======");
		}
		// Any exception while reading the extra leaves realStartLockScreen false, so the activity
		// finishes below.
		try {
			realStartLockScreen = getIntent().getBooleanExtra(
					"real_start_lock_screen", false);
		} catch (Exception e) {
		}
		if (!realStartLockScreen) {
			// Without the flag the activity finishes before any field is set up, so mHandler,
			// keyguardHelper and the views stay null.
			finish();
		} else {
			sendBroadcast(new Intent("com.miui.home.intent.action.START_LOCK_CHECK")
					.setPackage(getPackageName()));

			Window window = getWindow();
			if (VersionManager.isKitkatOrLater()) {
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}

            mWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
			mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
			powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			if (VersionManager.isLaterThanJellybeanMR1()) {
				viewManager = (ViewManager)getApplication().getSystemService(WINDOW_SERVICE);
			} else {
				viewManager = (ViewManager) getSystemService(WINDOW_SERVICE);
			}
            statusHelper = new StatusMonitor(this);
            // The wake lock is created here and released in cleanUp when held, or by a
            // MSG_WAKELOCK_TIMEOUT whose arg1 matches mWakelockSequence.
            mWakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.FULL_WAKE_LOCK, "keyguard");
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			// Slider-mock devices ask for the keyguard to be disabled by broadcast. Devices
			// matched by isMeiZuFlyme get neither the broadcast nor FLAG_DISMISS_KEYGUARD. All
			// others dismiss it through the window flag.
			if (BuildModelUtil.needIncomingCallSliderMock()) {
				//slider_mock: send broadcast to disable keyguard 
				sendBroadcast(new Intent("com.miui.home.intent.action.DISABLE_KEYGUARD")
				.setPackage(getPackageName()));
			} else if (!BuildModelUtil.isMeiZuFlyme()) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			}
			if (! VersionManager.isKitkatOrLater() && LockscreenSettings.isFullscreenEnabled(this)) {
				//add the flag FLAG_FULLSCREEN for lower api to hide statusbar
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			keyguardHelper = new KeyguardHelper(this);
			keyguardHelper.addCallback(this);

			// The helper is a shared instance that holds the root, view and tracker, so load runs
			// only the first time. Later activity instances reuse what it loaded.
			lockscreenManager = LockscreenHelper.getInstance();
			if (!lockscreenManager.isLoaded()) {
				lockscreenManager.load(this);
			}
            // The shared holder view is acquired here and again in each onResume. It is released
            // in onPause when the screen is off, and in cleanUp.
            if (LockscreenSettings.isLockHolderEnabled(this)) {
				LockscreenHelper.createSharedView(this, viewManager).acquire();
			}
			screenElementRoot = lockscreenManager.getRoot();
			// The lockstyle variables are written into the root before the tracker and view are
			// fetched and attached.
			applyLockstyle(screenElementRoot);
			
			lockscreenTracker = lockscreenManager.getLockscreenTracker();
			lockscreenTracker.setCallback(this);
			lockscreenView = lockscreenManager.getLockscreenView(this);
            lockscreenManager.setActivity(this);
			loadPlaySoundsSetting();
			attachLockscreenView(true);
			// This runs after lockscreenTracker was set above. Otherwise notifyStateChanged would
			// drop the initial state.
			notifyStateChanged(keyguardHelper.shouldShowNotifications(),
					keyguardHelper.isSimLocked(), keyguardHelper.getPhoneType());

			mStatusBarManager = (StatusBarManager)getSystemService("statusbar");
			if (mStatusBarManager == null) {
				if (IS_DEBUG) {
					Log.e(TAG, "onCreate: fail to get StatusBarManager");
				}
			} else {
                StatusBarHelper.disableStatusBarAll(this, mStatusBarManager);
			}
			getWindow().setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mHandler = new Handler(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction("com.miui.mihome.intent.action.lockscreen.DISMISS");
			filter.addAction("com.miui.mihome.intent.action.lockscreen.TOUCH_ON");
			filter.addAction("com.miui.mihome.intent.action.lockscreen.TOUCH_OFF");
			// Priority 999 only affects ordered deliveries of these actions, where it places this
			// receiver ahead of lower-priority ones.
			filter.setPriority(999);
			registerReceiver(mReceiver, filter);
			if (BuildModelUtil.isRemoveSmartBar()) {
				getWindow().getDecorView().setSystemUiVisibility(2);
			}
			if (VersionManager.isLaterThanJellybean()) {
			    if (LockscreenSettings.shouldRedisableKeyguard(this)) {
    				sendBroadcast(new Intent("com.miui.home.intent.action.REDISABLE_KEYGUARD").setPackage(getPackageName()));
			    }
			}
			// cleanedUp becomes false only on this full-setup path.
			cleanedUp = false;
		}
	}

	private void loadPlaySoundsSetting() {
		playSounds = LockscreenSettings.isSoundEffectEnabled(this);
	}
	
	/**
	 * Does nothing when sound effects were disabled in settings at creation time, or when the
	 * audio manager or helper is missing.
	 */
	private void setSoundsEnabled(boolean playSoundsEnabled) {
		if (playSounds && mAudioManager != null && lockscreenManager != null) {
			lockscreenManager.setPlaySounds(playSoundsEnabled);
		}
	}
	
    /**
     * If the applied config file fails to load, lockstyleConfig is null and the root's variables
     * are left untouched. Variables of type "string" are copied as they are. "number" values are
     * parsed as doubles and silently skipped when they don't parse. Any other type is ignored.
     */
    private void applyLockstyle(ScreenElementRoot screenElementRoot) {
		lockstyleConfig = new LockstyleConfig();
		if (!lockstyleConfig.load(ThemeHelper.getLockstyleAppliedConfigFilePath())) {
			lockstyleConfig = null;
    	} else {
    		List<ScreenVariableItem> values = lockstyleConfig.getVariables();
    		for(ScreenVariableItem item : values) {
    			if (TextUtils.equals(item.type, "string")) {
    				screenElementRoot.getVariables().setStringByName(item.name, item.value);
    			} else if (TextUtils.equals(item.type, "number")) {
    				try {
						double itemVal = Double.parseDouble(item.value);
						screenElementRoot.getVariables().setNumberByName(item.name, itemVal);
					} catch (NumberFormatException e) {
					}
    			}
    		}
			List<LockstyleAppItem> apps = lockstyleConfig.getApps();
			// Each app item gives three string variables keyed by its id. For example, id "app1"
			// sets "app1.name", "app1.package" and "app1.class".
			for(LockstyleAppItem item : apps) {
        		screenElementRoot.getVariables().setStringByName(item.id + ".name", item.name);
        		screenElementRoot.getVariables().setStringByName(item.id + ".package", item.packageName);
        		screenElementRoot.getVariables().setStringByName(item.id + ".class", item.className);
			}
    	}
    }
	
	@Override
	public void onAttachedToWindow() {
	}

	/**
	 * Consumes every key down that reaches here, so the default activity handling, such as back
	 * finishing the activity, never runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				if (mTelephonyManager == null) {
					// Fetched lazily on the first play/pause key and kept until cleanUp clears it.
					mTelephonyManager = (TelephonyManager)getSystemService("phone");
				}
				if (mTelephonyManager != null &&
						mTelephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
						return true;
				}
				// not in a call: forward as a media button
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_STOP:
			case KeyEvent.KEYCODE_MEDIA_NEXT:
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			case KeyEvent.KEYCODE_MEDIA_REWIND:
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			{
				Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
				intent.putExtra(Intent.EXTRA_KEY_EVENT, event);
				// Sent as an ordered broadcast carrying the original key event, so the media
				// receivers handle it. The lock screen's own key handling is skipped.
				sendOrderedBroadcast(intent, null);
				return true;
			}
				
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
				// Volume keys only change the music stream, and only while music is playing.
				// Otherwise they are consumed with no effect. Flags of 0 mean no volume UI is
				// shown.
				if (mAudioManager != null && mAudioManager.isMusicActive()) {
					mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						(keyCode == KeyEvent.KEYCODE_VOLUME_UP) ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
								0);
				}
				return true;
				
			case KeyEvent.KEYCODE_BACK:
				// Falls through to default, so back still reaches super.dispatchKeyEvent, which in
				// turn reaches onKeyDown.
				backKeyPressed = true;
				
			default:
				return super.dispatchKeyEvent(event);
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			case KeyEvent.KEYCODE_MEDIA_STOP:
			case KeyEvent.KEYCODE_MEDIA_NEXT:
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			case KeyEvent.KEYCODE_MEDIA_REWIND:
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			// KEYCODE_MUTE is forwarded only on key up, because the down handler has no case for
			// it.
			case KeyEvent.KEYCODE_MUTE:
			{
				Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
				intent.putExtra(Intent.EXTRA_KEY_EVENT, event);
				sendOrderedBroadcast(intent, null);
				return true;
			}
				
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (backKeyPressed) {
					backKeyPressed = false;
					// A null intent unlocks without launching anything. If back is not held, the
					// case falls through to the BACK branch and then to super.
					startUnlockIntent(null, 0);
					return true;
				}
            case KeyEvent.KEYCODE_BACK:
				backKeyPressed = false;
				
			default:
				return super.dispatchKeyEvent(event);
			}
		}
		return super.dispatchKeyEvent(event);
	}

	Handler mHandler;
    
    /**
     * Written by pauseLockscreenView and resumeLockscreenView. onPause reads it to avoid pausing
     * the view twice while the screen is on.
     */
    volatile boolean lockscreenPaused = false;
    
	@Override
	public void onPause() {
		if (IS_DEBUG) {
			Log.i(TAG, "========onPause=======");
		}
		super.onPause();
		
		if (mHandler != null) {
			// Dropping the pending messages here means a CUSTOM_SCREEN_OFF scheduled by onResume
			// cannot dim the window after the activity is paused.
			mHandler.removeMessages(DISMISS);
			mHandler.removeMessages(MSG_WAKELOCK_TIMEOUT);
			mHandler.removeMessages(CUSTOM_SCREEN_OFF);
		}

        // The view is paused when the screen is off, or when it is not already paused. With the
        // screen on and the view already paused, this step is skipped.
        if (!powerManager.isScreenOn() || !lockscreenPaused ) {
        	pauseLockscreenView();
		}
		if (! unlocked){
			if (shouldHideLockscreen()) {
				// Removing the lock screen window leaves the in-call or alarm activity visible.
				// The early return also skips the lock holder release below.
				attachLockscreenView(false);
				return;
			} else {
				/* resume the lock screen if focus moved to an activity that is not in this list */
				ComponentName topComponent = getTopActivity();
				ComponentName homeComponent = new ComponentName("com.miui.mihome", "com.miui.home.lockscreen.LockscreenActivity");
				ComponentName xiaomiComponent = new ComponentName("com.xiaomi.launcher", "com.miui.home.lockscreen.LockscreenActivity");
				ComponentName home2Component = new ComponentName("com.miui.mihome2", "com.miui.home.lockscreen.LockscreenActivity");
				ComponentName selterixHomeComponent = new ComponentName("com.miui.selterix", "com.miui.home.lockscreen.LockscreenActivity");
                ComponentName selterixContactComponent = new ComponentName("com.miui.selterix", "com.android.contacts.activities.PreloadPeopleActivity");
                ComponentName selterixMmsComponent = new ComponentName("com.miui.selterix", "com.android.mms.ui.PreloadMmsTabActivity");
                // The top component's class is the same for every entry below, so the check
                // amounts to "top activity is one of these lock screen or preload activities in
                // the listed packages, or is this activity". Any other top activity triggers
                // requestResume.
                LockHomeKeyActivity.clearOtherHomePreference(this);
                new ComponentName("android", "com.android.internal.app.ResolverActivity");
				if (!topComponent.equals(homeComponent)&& !topComponent.equals(home2Component) &&!topComponent.equals(xiaomiComponent)
						&& !topComponent.equals(selterixContactComponent)&& !topComponent.equals(selterixMmsComponent) && !topComponent.equals(selterixHomeComponent) 
						&& !topComponent.equals(this.getComponentName())
						) {
					Log.i(TAG, "force resume lock screen to retrieve focus onPause"
							+ "       topComponent=" + topComponent.toString());
					requestResume();
				}
			}
		} 
		
		if (LockscreenSettings.isLockHolderEnabled(this)) {
			if (!powerManager.isScreenOn()) {
				LockscreenHelper.createSharedView(this, viewManager).release();
			}
		}
	}

	/**
	 * Returns the top activity of the first running task. It assumes getRunningTasks returns at
	 * least one entry.
	 */
	final ComponentName getTopActivity() {
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		return taskInfo.get(0).topActivity;
	}

	/**
	 * Sends nothing unless the call is idle. The broadcast is limited to this package and reaches
	 * LockscreenAgent, which refuses it when LockscreenService reports the lock screen as off.
	 */
	final void requestResume() {
		if (isCallIdle(this)) {
			Intent resumeIntent = new Intent("com.miui.mihome.intent.action.lockscreen.RESUME").setPackage(getPackageName());
			sendBroadcast(resumeIntent);
		}
	}
    
	/* activities such as an in-call screen, a video invite or an alarm take precedence over the lock screen */
	final boolean shouldHideLockscreen() {
		ComponentName topComponent = getTopActivity();
		final String inCallScreen = "InCallScreen";
		final String videoInviteScreen = "com.tencent.av.activity.VideoInviteFull";
		// The match is a substring match on the class name, and the "alarm" test ignores case. For
		// example, "com.example.AlarmActivity" lowercases to a string containing "alarm", so the
		// lock screen hides.
		String className = topComponent.getClassName();
		if (className.contains(inCallScreen) 
				|| className.contains(videoInviteScreen)
				|| className.toLowerCase().contains("alarm")) {
			if (IS_DEBUG) {
				Log.i(TAG,
						"should hide lockscreen by activity: " 
								+ className);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Synchronized so that adding and removing the host window don't interleave. The add path
	 * creates the FrameLayout host once and reuses it. It adds the host as a translucent,
	 * non-focusable TYPE_PHONE window, then moves lockscreenView into it from any earlier parent.
	 * When the view is null, or the added state already matches, nothing happens.
	 */
	final synchronized void attachLockscreenView(boolean add) {
		if (add) {
			if (!lockscreenViewAdded) {
				if (lockscreenView != null) {
					if (lockscreenHostView == null) {
						if (IS_DEBUG) {
							Log.i(TAG, "lockscreen host is null, creating it...");
						}
						lockscreenHostView = new FrameLayout(this);
					}
					LayoutParams wmlp = new LayoutParams();
					wmlp.type = LayoutParams.TYPE_PHONE;
					wmlp.format = PixelFormat.TRANSLUCENT;
					if (!LockscreenSettings.isFullscreenEnabled(this)) {
						wmlp.flags |= LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
					}
					wmlp.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
					if (VersionManager.isLaterThanHoneycombMR2()) {
						wmlp.flags |= 1 << 0x18;
						if (!BuildModelUtil.isRemoveSmartBar()) {
							wmlp.flags |= LayoutParams.FLAG_LAYOUT_IN_SCREEN;
						}
					}
					viewManager.addView(lockscreenHostView, wmlp);
					// -1 for both sizes is MATCH_PARENT, so the lock screen fills the host window.
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
					if(lockscreenView.getParent() != null) {
						((ViewGroup)lockscreenView.getParent()).removeView(lockscreenView);
					}
					lockscreenHostView.addView(lockscreenView, lp);
					lockscreenView.requestFocus();
					lockscreenViewAdded = true;
					if (IS_DEBUG) {
						Log.i(TAG, "add lockscreen view");
					}
				}
			}
		} else {
			if (lockscreenViewAdded) {
				if (lockscreenView != null && lockscreenHostView != null) {
					lockscreenHostView.removeView(lockscreenView);
					viewManager.removeView(lockscreenHostView);
					lockscreenViewAdded = false;
					if (IS_DEBUG) {
						Log.i(TAG, "remove lockscreen view");
					}
				}
			}
		}
	}

	/**
	 * cleanUp runs here only if handleUnlocked has not already done it.
	 */
	@Override
	public void onDestroy() {
		if (IS_DEBUG) {
			Log.i(TAG, "========onDestroy=======");
		}
		if (!cleanedUp) {
			cleanUp();
		}
		super.onDestroy();
	}

	/**
	 * Reached through the UNLOCKED message, so teardown and finish happen after unlock has
	 * returned from starting the target activity.
	 */
	private void handleUnlocked() {
		if (IS_DEBUG) {
			Log.i(TAG, "========postUnlocked=======");
		}
		cleanUp();
		finish();
	}

	@Override
	public void onResume() {
		if (IS_DEBUG) {
			Log.i(TAG, "========onResume=======");
		}
		super.onResume();
		closeSystemDialogs(this);
		// The view is only reattached when no call is active. resumeLockscreenView still runs
		// either way.
		if (isCallIdle(this)) {
			attachLockscreenView(true);
		}
		resumeLockscreenView();
		// After 5 s this dims the window and pauses the view if the screen is still on and the
		// device is still locked.
		mHandler.sendEmptyMessageDelayed(CUSTOM_SCREEN_OFF, 5000L);

		if (LockscreenSettings.isLockHolderEnabled(this)) {
			LockscreenHelper.createSharedView(this, viewManager).acquire();
		}
	}

	public void closeSystemDialogs(Context mContext) {
		if (IS_DEBUG) {
			Log.i(TAG, "send message to close system dialogs");
		}
		Intent closeDialog = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		mContext.sendBroadcast(closeDialog);
	}

	@Override
	public void onUnlockAnimationEnd() {
	}

	@Override
	public void performHaptic(int style) {
		// When the app's own haptic setting is on, the feedback ignores both the global and the
		// view-level haptic settings.
		if (LockscreenSettings.isHapticFeedbackEnabled(this)) {
			lockscreenView.performHapticFeedback(style, 
					HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING| HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
		}
	}


	@Override
	public void startUnlockIntent(Intent intent, int delayTime) {
		// A delay of 0 unlocks at once. Any other value posts an ActivityIntentTask on mHandler
		// after that many milliseconds.
		if (delayTime == 0) {
			unlock(intent);
		} else {
			mHandler.postDelayed(new ActivityIntentTask(this, intent), delayTime);
		}
	}

	final void unlock(Intent intent) {
		if (IS_DEBUG) {
			Log.i(TAG, "========unlocked=======");
		}
		// Order matters: mark the activity unlocked, turn the service flag off, stop receiving
		// screen broadcasts, announce UNLOCKED and detach from the helper, then launch the target.
		// The receiver may already be unregistered, so failures are swallowed.
		unlocked = true;
		
		LockscreenService.setLockScreenOn(false);
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {}
		sendBroadcast(new Intent("com.miui.mihome.intent.action.lockscreen.UNLOCKED").setPackage(getPackageName()));
		
		lockscreenManager.setActivity(null);
        
		try {
			if (intent != null) {
				String type = intent.getType();
				// Intents typed as the mms-sms directory or the calls directory are restricted to
				// this package before they are launched.
				if (!TextUtils.isEmpty(type) && (type.equalsIgnoreCase("vnd.android-dir/mms-sms") || type.equalsIgnoreCase("vnd.android.cursor.dir/calls"))) {
					intent.setPackage(getPackageName());
				}
				startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, e.toString());
			try {
				startFallbackActivity(intent);
			} catch (Exception ex) {
				Log.e(TAG, "fall back start activity fail: " + e.toString());
			}
		}

        // Teardown is posted rather than called directly, so cleanUp and finish run on a later
        // turn of the main loop.
        mHandler.sendEmptyMessage(UNLOCKED);       
	}

	@Override
	public void onPhoneStateChanged(String state) {
		if (IS_DEBUG) {
			Log.i(TAG, "========phonestate=======" + state);
		}
		// Only the state string is stored. It is later read by isCallIdle.
		phoneState = state;
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
		}
	}

	@Override
	public void notifyStateChanged(boolean showNotifications, boolean simLocked, int phoneType) {
        // The tracker is null after cleanUp, so late state updates are dropped.
        if (lockscreenTracker != null) {
            lockscreenTracker.updateState(showNotifications, simLocked, phoneType);
        }
	}

	@Override
	public void onCustomEvent(int customEventId) {

	}

	@Override
	public void onCustomEventEnd() {
			
	}

	/**
	 * Maps the package of the failed component to a generic launch. The camera package opens the
	 * still-image camera action, the player package opens the music player action, and the browser
	 * package opens an explicit BrowserActivity in another package. Other packages start nothing.
	 */
	private void startFallbackActivity(Intent intent) {
		String pkg = intent.getComponent().getPackageName();
		if ("com.miui.camera".equals(pkg)) {
			Intent intent2 = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
			intent2.addCategory(Intent.CATEGORY_DEFAULT);
			startActivity(intent2);
		} else if ("com.miui.player".equals(pkg)) {
			Intent intent2 = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
			intent2.addCategory(Intent.CATEGORY_DEFAULT);
			startActivity(intent2);
		} else if ("com.android.browser".equals(pkg)) {
			Intent intent2 = new Intent();
			intent2.setClassName("com.google.android.browser", "com.android.browser.BrowserActivity");
			intent2.addCategory(Intent.CATEGORY_DEFAULT);
			startActivity(intent2);
		}
	}

	private void stopLockscreenView() {
		lockscreenView.onPause();
	}
	
	/**
	 * Teardown runs in order: unregister the receiver, release memory, re-enable the status bar,
	 * remove the host window, pause and drop the view, release the lock holder, schedule a cache
	 * clear, release the keyguard helper and wake lock, then clear references. lockscreenManager
	 * is kept so that the posted MSG_CLEAR_CACHE can still reach it.
	 */
	private void cleanUp() {
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {}
		UiUtils.releaseHAMemory(viewManager, this);
		if (mStatusBarManager != null) {
            StatusBarHelper.enableStatusBar(this, mStatusBarManager);
		}
		realStartLockScreen = false;
		// The host is removed from viewManager only if it was added. Removing a view that was
		// never added would fail.
		if (lockscreenHostView != null) {
			if (lockscreenViewAdded) {
				if (lockscreenView != null) {
					lockscreenHostView.removeView(lockscreenView);
				}
				viewManager.removeView(lockscreenHostView);
			}
			lockscreenHostView = null;
		}
		if (lockscreenView != null) {
			stopLockscreenView();
			lockscreenView = null;
		}
		if (lockscreenManager != null) {
            LockscreenService.setLockScreenOn(false);
            if (LockscreenSettings.isLockHolderEnabled(this)) {
                LockscreenHelper.createSharedView(this, viewManager).release();
            }
        }
		if (mHandler != null) {
			mHandler.removeMessages(DISMISS);
			mHandler.removeMessages(MSG_WAKELOCK_TIMEOUT);
			// The cache clear is posted rather than run inline, so it happens after cleanUp
			// returns.
			mHandler.sendEmptyMessage(MSG_CLEAR_CACHE);
		}
		//release the keyguard helper
		if (keyguardHelper != null) {
			keyguardHelper.cleanUp();
			keyguardHelper.pause();
			keyguardHelper.removeCallback(this);
			keyguardHelper = null;
		}
		if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
		if (IS_DEBUG) {
			Log.i(TAG, "===playSounds cleanUp==");
		}
		setSoundsEnabled(false);
		screenElementRoot = null;
		if (lockscreenTracker != null) {
			// Clearing the callback stops the shared tracker, which outlives this activity, from
			// calling into it.
			lockscreenTracker.setCallback((LockscreenCallback)null);
		}
		lockscreenTracker = null;
		mStatusBarManager = null;
		mTelephonyManager = null;
		mWindowManager = null;
		viewManager = null;
		lockstyleConfig = null;
		cleanedUp = true;
		if (IS_DEBUG) {
			Log.i(TAG, "cleanUp done");
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Each time the window loses focus, for example when the status bar is pulled down, the
		// status bar is collapsed.
		if (!hasFocus) {
			if (mStatusBarManager != null) {
				StatusBarHelper.collapseStatusBar(mStatusBarManager);
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Both the system call state and the last recorded phoneState must be idle. A ringing state
	 * seen by either one makes this false.
	 */
	private boolean isCallIdle(Context context) {
		if (IS_DEBUG) {
			Log.i(TAG, "========callstate========" + 
		((TelephonyManager)context.getSystemService("phone")).getCallState());
		}
		if (IS_DEBUG) {
			Log.i(TAG, "========phonestate========" +  phoneState);
		}
		return ((TelephonyManager)context.getSystemService("phone")).getCallState() == TelephonyManager.CALL_STATE_IDLE && 
			   TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message is reported as handled. Unknown codes are ignored.
		if (msg.what == UNLOCKED) {			
			handleUnlocked();
		} else if (msg.what == CUSTOM_SCREEN_OFF) {
			// dim the lock screen if the screen is still on after the delay
            if (powerManager.isScreenOn() && !unlocked) {
				if (IS_DEBUG) {
					Log.i(TAG, "========CUSTOM_SCREEN_OFF========");
				}
				LayoutParams attrs = getWindow().getAttributes();
				// Brightness 0.01 dims the window rather than turning the screen off, and the view
				// is paused along with it.
				attrs.screenBrightness = 0.01F;
				getWindow().setAttributes(attrs);
				pauseLockscreenView();		
			}
        } else if (msg.what == MSG_WAKELOCK_TIMEOUT) {
            handleWakeLockTimeout(msg.arg1);
        } else if (msg.what == MSG_CLEAR_CACHE) {
			if (lockscreenManager != null) {
				lockscreenManager.clearCache();
			}
        }
		return true;
	}

	@Override
	public void finish() {
		super.finish();
		if (IS_DEBUG) {
			Log.i(TAG, "finish activity");
		}
	}

	/**
	 * Focus and the keyguard helper are resumed on every call. The view's onResume, the "resume"
	 * tracker event and clearing lockscreenPaused happen only when the view is actually paused.
	 */
	final void resumeLockscreenView() {
		if (lockscreenView != null) {
			lockscreenView.requestFocus();
			if (keyguardHelper != null) {
				keyguardHelper.resume();
			}
			
	    	if (lockscreenView.isPaused()) {
				lockscreenView.onResume();
				if (lockscreenTracker != null) {
					lockscreenTracker.notifyEvent("resume");
				}
				
		    	lockscreenPaused = false;
			}
		}
	}
	
	/**
	 * There is no paused check here, so each call pauses the view again and sends another "pause"
	 * event to the tracker.
	 */
	final void pauseLockscreenView() {
		if (lockscreenView != null) {
				lockscreenView.onPause();
				lockscreenPaused = true;
			}
		
		if (keyguardHelper != null) {
			keyguardHelper.pause();
		}
		if (lockscreenTracker != null) {
			lockscreenTracker.notifyEvent("pause");
		}
	}
	
    /**
     * On newer platform versions, this toggles the window's flag that stops input from counting as
     * user activity. The field is updated on all versions.
     */
    public void enableUserActivity(boolean enabled) {
        if (VersionManager.isLaterThanJellybeanMR2()) {
            LayoutParams attrs = getWindow().getAttributes();
            if (enabled) {
                attrs.inputFeatures &= ~WindowManager.LayoutParams.INPUT_FEATURE_DISABLE_USER_ACTIVITY;
            } else {
                attrs.inputFeatures |= WindowManager.LayoutParams.INPUT_FEATURE_DISABLE_USER_ACTIVITY;
            }
            getWindow().setAttributes(attrs);
        }
        userActivityEnabled = enabled;
    }

    /**
     * Compared with a timeout message's arg1. A timeout carrying any other number leaves the wake
     * lock held.
     */
    private int mWakelockSequence;

    private void handleWakeLockTimeout(int seq) {
        synchronized (this) {
            if (seq == mWakelockSequence) {
                if (IS_DEBUG) {
                    Log.d(TAG, "handleTimeout : release wakeLock");
                }
                mWakeLock.release();
            }
        }
    }
}
