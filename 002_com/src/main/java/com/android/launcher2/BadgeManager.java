package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.miui.home.prefs.UserPreferenceManager;

/**
 * The counts that other apps post for their icons. An app sends
 * android.intent.action.APPLICATION_MESSAGE_UPDATE with the text and the "package/class" of its
 * icon; the phone and messaging apps of some devices send yulong.intent.action.SHOW_NUM_CHANGED
 * instead, which ShowNumChangedReceiver turns into such an update for the launcher's phone and
 * messaging apps. The counts show on the desktop's icons through the launcher's ApplicationsMessage.
 */
class BadgeManager extends BroadcastReceiver {
    static final String ACTION_APPLICATION_MESSAGE_UPDATE = "android.intent.action.APPLICATION_MESSAGE_UPDATE";

    final Launcher launcher;
    ComponentName phoneComponent;
    ComponentName mmsComponent;
    private final ShowNumChangedReceiver mShowNumReceiver = new ShowNumChangedReceiver(this);

    BadgeManager(Launcher launcher) {
        this.launcher = launcher;
        onLauncherResume();
        launcher.registerReceiver(this, new IntentFilter(ACTION_APPLICATION_MESSAGE_UPDATE));
        launcher.registerReceiver(mShowNumReceiver, new IntentFilter("yulong.intent.action.SHOW_NUM_CHANGED"));
    }

    /** The phone and messaging apps are read again: the user may have picked others meanwhile. */
    void onLauncherResume() {
        phoneComponent = componentOf("PHONE");
        mmsComponent = componentOf("MMS");
    }

    private ComponentName componentOf(String type) {
        String packageName = UserPreferenceManager.getPackageNameFor(launcher, type);
        String className = UserPreferenceManager.getClassNameFor(launcher, type);
        return packageName == null || className == null ? null : new ComponentName(packageName, className);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String component = intent.getStringExtra("android.intent.extra.update_application_component_name");
        ComponentName name = component == null ? null : ComponentName.unflattenFromString(component);
        if (name != null) {
            launcher.getAppMessage().setApplicationMessage(name,
                    intent.getStringExtra("android.intent.extra.update_application_message_text"));
        }
    }

    void onDestroy() {
        launcher.unregisterReceiver(this);
        launcher.unregisterReceiver(mShowNumReceiver);
    }
}
