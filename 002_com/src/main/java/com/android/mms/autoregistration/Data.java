/*
 * Wraps one private SharedPreferences file so registration state survives restarts: the last IMSI,
 * registered, disabled, no-SIM Wi-Fi and stopped flags, three retry counters and the last network
 * type. Each getter supplies a fixed default (null, false, 0, -1 or the server address), so a
 * fresh install reads as unregistered with zero counters. Each setter uses apply(), which updates
 * the in-memory copy at once and writes to disk in the background, so a get right after a set
 * already sees the new value.
 */
package com.android.mms.autoregistration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class Data {
    /**
     * These key strings are the stored format, and renaming one makes existing installs read that
     * entry's default.
     */
    private final String DATA_PREFS = "data_Preferences";
    private final String IMSI_PREFS = "imsi";
    private final String REGISTERED_PREFS = "registered";
    private final String NOSIM_DONE_WIFI = "done_via_wifi_nosim";
    private final String REGISTERED_ADDRESS = "address";
    private final String DISABLED = "disabled";
    private final String COUNTER = "counter";
    private final String SCOUNTER = "s_counter";
    private final String LCOUNTER = "l_counter";
    private final String NETWORK = "network";
    private final String STOPED = "stoped";

    private SharedPreferences mSharedPreferences;

    public Data(Context context) {
        mSharedPreferences = context.getSharedPreferences(DATA_PREFS, Context.MODE_PRIVATE);
    }

    public String getOldImsi() {
        return mSharedPreferences.getString(IMSI_PREFS, null);
    }

    public void setImsi(String imsi) {
        Editor editor = mSharedPreferences.edit();
        editor.putString(IMSI_PREFS, imsi);
        editor.apply();
    }

    public boolean isRegistered() {
        return mSharedPreferences.getBoolean(REGISTERED_PREFS, false);
    }

    public void setRegistered(boolean registered) {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(REGISTERED_PREFS, registered);
        editor.apply();
    }

    public String getUrlAddress() {
        // Returns Constants.SERVER_ADDRESS whenever the "address" key is absent, which this class
        // alone never writes.
        return mSharedPreferences.getString(REGISTERED_ADDRESS, Constants.SERVER_ADDRESS);
    }

    public boolean isRegisteredwoSim() {
        return mSharedPreferences.getBoolean(NOSIM_DONE_WIFI, false);
    }

    /**
     * Only ever stores true, and nothing here clears the flag afterwards.
     */
    public void RegisteredwoSim() {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(NOSIM_DONE_WIFI, true);
        editor.apply();
    }

    public boolean isDisabled() {
        return mSharedPreferences.getBoolean(DISABLED, false);
    }

    /**
     * As with the no-SIM flag, disabling is one-way within this class.
     */
    public void setDisabled() {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(DISABLED, true);
        editor.apply();
    }

    /**
     * The value is stored under the key spelled "stoped". A null Boolean throws
     * NullPointerException when unboxed for putBoolean.
     */
    public void setNotRunBeenKilled(Boolean stopped) {
        Editor editor = mSharedPreferences.edit();
        editor.putBoolean(STOPED, stopped);
        editor.apply();
    }

    public boolean getNotRunBeenKilled() {
        return mSharedPreferences.getBoolean(STOPED, false);
    }

    /**
     * The total uses key "counter", separate from "l_counter", so it and the long try-again
     * counter change independently.
     */
    public int getTotalLongCounter() {
        return mSharedPreferences.getInt(COUNTER, 0);
    }

    public int getShortTryAgainCounter() {
        return mSharedPreferences.getInt(SCOUNTER, 0);
    }

    public int getLongTryAgainCounter() {
        return mSharedPreferences.getInt(LCOUNTER, 0);
    }

    public void setTotalLongCounter(int lcounter) {
        Editor editor = mSharedPreferences.edit();
        editor.putInt(COUNTER, lcounter);
        editor.apply();
    }

    public void setShortTryAgainCounter(int scounter) {
        Editor editor = mSharedPreferences.edit();
        editor.putInt(SCOUNTER, scounter);
        editor.apply();
    }

    public void setLongTryAgainCounter(int lcounter) {
        Editor editor = mSharedPreferences.edit();
        editor.putInt(LCOUNTER, lcounter);
        editor.apply();
    }

    public int getLastInforType() {
        // The -1 default equals what Utils.getNetworkType returns when no network is connected, so
        // a fresh install and an offline reading look the same.
        return mSharedPreferences.getInt(NETWORK, -1);
    }

    public void setLastInforType(int type) {
        Editor editor = mSharedPreferences.edit();
        editor.putInt(NETWORK, type);
        editor.apply();
    }

}
