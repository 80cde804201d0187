package com.android.launcher2.gadget;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;

import com.miui.selterix.R;

import java.util.ArrayList;

/**
 * The system switches of the quick-switch gadget, by id: 0 mobile data, 1 Bluetooth, 4 silent,
 * 5 vibrate, 6 location, 7 airplane mode, 10 Wi-Fi (the ids of Utils.getSpecialAction). A click
 * turns Wi-Fi, Bluetooth, silent and vibrate on or off; the others, which an app may not switch,
 * open their settings screen, as a long click does for every switch. The listener hears of each
 * switch whose state the controller changed.
 */
public class QuickSwitchController {
    private static final String TAG = "QuickSwitchController";
    private static final String PREF_SWITCH_ORDER = "pref_quick_switch_order";
    private static final int[] DEFAULT_ORDER = {10, 0, 1, 4, 5, 7, 6};
    /** Last known state of each switch, for views bound without a context at hand. */
    private static final SparseBooleanArray sStates = new SparseBooleanArray();

    private final Context mContext;
    private DetailActionListener mListener;

    public QuickSwitchController(Context context) {
        mContext = context.getApplicationContext();
        for (int id : DEFAULT_ORDER) {
            readState(id);
        }
    }

    /** The switches in the order the user chose (ids separated by commas), else the default one. */
    public static ArrayList<Integer> loadSwitchIds(Context context) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_SWITCH_ORDER, null);
        if (!TextUtils.isEmpty(saved)) {
            for (String id : saved.split(",")) {
                try {
                    ids.add(Integer.valueOf(id.trim()));
                } catch (NumberFormatException e) {
                    Log.w(TAG, "bad switch id " + id);
                }
            }
        }
        if (ids.isEmpty()) {
            for (int id : DEFAULT_ORDER) {
                ids.add(id);
            }
        }
        return ids;
    }

    public static int getName(int id) {
        switch (id) {
            case 0: return R.string.quick_switch_data;
            case 1: return R.string.quick_switch_bluetooth;
            case 4: return R.string.quick_switch_mute;
            case 5: return R.string.quick_switch_vibrate;
            case 6: return R.string.quick_switch_gps;
            case 7: return R.string.quick_switch_airplane;
            default: return R.string.quick_switch_wifi;
        }
    }

    public static boolean getEnableState(int id) {
        synchronized (sStates) {
            return sStates.get(id);
        }
    }

    /** Plain art: a lit or an unlit mark for the switch's state. */
    public static Drawable getImageDrawable(Context context, int id) {
        return context.getResources().getDrawable(getEnableState(id)
                ? android.R.drawable.presence_online : android.R.drawable.presence_offline);
    }

    public void setListener(DetailActionListener listener) {
        mListener = listener;
    }

    public void handleClick(int id) {
        switch (id) {
            case 1: {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    if (adapter.isEnabled()) {
                        adapter.disable();
                    } else {
                        adapter.enable();
                    }
                }
                break;
            }
            case 4:
            case 5: {
                AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                int mode = id == 4 ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_VIBRATE;
                audio.setRingerMode(audio.getRingerMode() == mode ? AudioManager.RINGER_MODE_NORMAL : mode);
                break;
            }
            case 10: {
                WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                wifi.setWifiEnabled(!wifi.isWifiEnabled());
                break;
            }
            default:
                handleLongClick(id);
                return;
        }
        readState(id);
        if (mListener != null) {
            mListener.onSwitchChanged(id);
            if (id == 4 || id == 5) {
                mListener.onSwitchChanged(id == 4 ? 5 : 4);
            }
        }
    }

    /** Opens the settings screen of the switch; false when there is none. */
    public boolean handleLongClick(int id) {
        String action = Utils.getSpecialAction(id, mContext);
        if (action == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(ComponentName.unflattenFromString(action));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot open " + action, e);
            return false;
        }
    }

    public void onDestroy() {
        mListener = null;
    }

    private void readState(int id) {
        boolean on;
        switch (id) {
            case 0:
                on = Settings.Global.getInt(mContext.getContentResolver(), "mobile_data", 0) != 0;
                break;
            case 1: {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                on = adapter != null && adapter.isEnabled();
                break;
            }
            case 4:
            case 5: {
                AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                int mode = audio.getRingerMode();
                synchronized (sStates) {
                    sStates.put(4, mode == AudioManager.RINGER_MODE_SILENT);
                    sStates.put(5, mode == AudioManager.RINGER_MODE_VIBRATE);
                }
                return;
            }
            case 6:
                on = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE, 0) != 0;
                break;
            case 7:
                on = Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
                break;
            default: {
                WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                on = wifi != null && wifi.isWifiEnabled();
            }
        }
        synchronized (sStates) {
            sStates.put(id, on);
        }
    }
}
