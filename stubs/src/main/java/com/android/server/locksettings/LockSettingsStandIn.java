package com.android.server.locksettings;

import com.android.internal.widget.ILockSettings;
import com.android.internal.widget.LockPatternUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's lock settings service ("lock_settings"), which the system server
 * runs on a device: it keeps each user's lock settings (what LockPatternUtils reads and writes)
 * while the process lives. No credential is ever set here, so every user's lock is none.
 */
public class LockSettingsStandIn extends ILockSettings.Default {
    private final Map<String, Object> mSettings = new HashMap<>();

    private static String key(String name, int userId) {
        return userId + "/" + name;
    }

    private synchronized Object get(String name, Object defaultValue, int userId) {
        Object value = mSettings.get(key(name, userId));
        return value != null ? value : defaultValue;
    }

    private synchronized void set(String name, Object value, int userId) {
        mSettings.put(key(name, userId), value);
    }

    @Override
    public void setBoolean(String name, boolean value, int userId) {
        set(name, value, userId);
    }

    @Override
    public void setLong(String name, long value, int userId) {
        set(name, value, userId);
    }

    @Override
    public void setString(String name, String value, int userId) {
        set(name, value, userId);
    }

    @Override
    public boolean getBoolean(String name, boolean defaultValue, int userId) {
        return (Boolean) get(name, defaultValue, userId);
    }

    @Override
    public long getLong(String name, long defaultValue, int userId) {
        return (Long) get(name, defaultValue, userId);
    }

    @Override
    public String getString(String name, String defaultValue, int userId) {
        return (String) get(name, defaultValue, userId);
    }

    @Override
    public int getCredentialType(int userId) {
        return LockPatternUtils.CREDENTIAL_TYPE_NONE;
    }
}
