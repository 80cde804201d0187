/*
 * Wraps one private SharedPreferences file that holds registration state: the last IMSI, several
 * boolean flags, three counters, a network type and a server address. Each getter reads one key
 * with a fixed default when the key is absent. Each setter opens an editor, writes one key and
 * calls apply(), so the disk write is asynchronous but later reads in the process see the new
 * value at once.
 */
package com.android.mms.autoregistration;

import android.content.Context;
import android.content.SharedPreferences;

public class RegistrationPrefs {
    private final String prefsName = "data_Preferences";
    private final String imsiKey = "imsi";
    private final String registeredKey = "registered";
    private final String doneViaWifiNoSimKey = "done_via_wifi_nosim";
    private final String addressKey = "address";
    private final String disabledKey = "disabled";
    private final String counterKey = "counter";
    private final String sCounterKey = "s_counter";
    private final String lCounterKey = "l_counter";
    private final String networkKey = "network";
    private final String stopedKey = "stoped";
    /**
     * Every instance opens the file by the same name, so all instances share the same stored
     * values.
     */
    private SharedPreferences preferences;

    public RegistrationPrefs(Context context) {
        preferences = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
    }

    public String getImsi() {
        // The null default lets BootCompletedReceiver treat a never-stored IMSI as a reason to
        // start SMS registration.
        return preferences.getString(imsiKey, null);
    }

    public void setImsi(String imsi) {
        SharedPreferences.Editor edt = preferences.edit();
        edt.putString(imsiKey, imsi);
        edt.apply();
    }

    public boolean isRegistered() {
        return preferences.getBoolean(registeredKey, false);
    }

    public void setRegistered(boolean registered) {
        SharedPreferences.Editor edt = preferences.edit();
        edt.putBoolean(registeredKey, registered);
        edt.apply();
    }

    public String getAddress() {
        // The default is read from the static field at call time, so changing
        // RegistrationConfig.registerUrl changes what an unset key returns.
        return preferences.getString(addressKey, RegistrationConfig.registerUrl);
    }

    public boolean isDoneViaWifiNoSim() {
        return preferences.getBoolean(doneViaWifiNoSimKey, false);
    }

    public void setDoneViaWifiNoSim() {
        SharedPreferences.Editor edt = preferences.edit();
        // This flag is one-way: only true is ever written here, and no method here clears it.
        edt.putBoolean(doneViaWifiNoSimKey, true);
        edt.apply();
    }

    public boolean isDisabled() {
        return preferences.getBoolean(disabledKey, false);
    }

    public void setDisabled() {
        SharedPreferences.Editor edt = preferences.edit();
        // Like the Wi-Fi flag, this can only be set to true here.
        edt.putBoolean(disabledKey, true);
        edt.apply();
    }

    /**
     * The boxed Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public void setStoped(Boolean stoped) {
        SharedPreferences.Editor edt = preferences.edit();
        edt.putBoolean(stopedKey, stoped);
        edt.apply();
    }

    public boolean isStoped() {
        return preferences.getBoolean(stopedKey, false);
    }

    public int getCounter() {
        return preferences.getInt(counterKey, 0);
    }

    public int getSCounter() {
        return preferences.getInt(sCounterKey, 0);
    }

    public int getLCounter() {
        return preferences.getInt(lCounterKey, 0);
    }

    public void setCounter(int counter) {
        SharedPreferences.Editor edt = preferences.edit();
        edt.putInt(counterKey, counter);
        edt.apply();
    }

    public void setSCounter(int counter) {
        SharedPreferences.Editor edt = preferences.edit();
        edt.putInt(sCounterKey, counter);
        edt.apply();
    }

    public void setLCounter(int counter) {
        SharedPreferences.Editor edt = preferences.edit();
        edt.putInt(lCounterKey, counter);
        edt.apply();
    }

    public int getNetwork() {
        // A default of -1 means no network type is stored. It matches the value
        // RegistrationUtils.getActiveNetworkType returns when nothing is connected.
        return preferences.getInt(networkKey, -1);
    }

    public void setNetwork(int network) {
        SharedPreferences.Editor edt = preferences.edit();
        edt.putInt(networkKey, network);
        edt.apply();
    }
}
