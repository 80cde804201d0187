package com.miui.home.lockscreen.impl;

import android.content.Intent;

import miui.mihome.app.screenelement.data.VariableRegistry;

/**
 * Links the lock screen activity and the loaded lock screen root: the keyguard state goes into
 * the root's variables (show_notifications, sim_locked, phone_type), events ("pause", "resume")
 * go to the root as commands, and the activity's callback is kept for the lock screen to call.
 */
public class LockscreenTracker {
    private final LockscreenHost root;
    private LockscreenCallback callback;

    public LockscreenTracker(LockscreenHost root) {
        this.root = root;
    }

    public void setCallback(LockscreenCallback callback) {
        this.callback = callback;
    }

    public void updateState(boolean showNotifications, boolean simLocked, int phoneType) {
        if (root == null) {
            return;
        }
        VariableRegistry variables = root.getVariables();
        variables.setNumberByName("show_notifications", showNotifications ? 1 : 0);
        variables.setNumberByName("sim_locked", simLocked ? 1 : 0);
        variables.setNumberByName("phone_type", phoneType);
        root.requestUpdate();
    }

    /** The lock screen was unlocked: the activity unlocks and starts intent (if any) after delay ms. */
    public void unlock(Intent intent, int delay) {
        if (callback != null) {
            callback.startUnlockIntent(intent, delay);
        }
    }

    public void notifyEvent(String event) {
        if (root != null) {
            root.onCommand(event);
        }
    }
}
