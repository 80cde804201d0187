/*
 * Background task that sets Wi-Fi to the requested state, first turning the hotspot off when
 * enabling Wi-Fi while the hotspot is in either of the states tested below.
 */
package miui.mihome.app.screenelement;

import android.net.wifi.WifiManager;
import android.os.AsyncTask;

class WifiToggleTask extends AsyncTask<Void, Void, Void> {
    final WifiTriStateMonitor outer;
    final WifiManager wifiManager;
    final boolean desiredState;

    WifiToggleTask(WifiTriStateMonitor outer, WifiManager wifiManager, boolean enable) {
        this.outer = outer;
        this.wifiManager = wifiManager;
        this.desiredState = enable;
    }

    @Override
    protected Void doInBackground(Void... params) {
        int wifiApState = this.wifiManager.getWifiApState();
        // turn the hotspot off first when it is enabling or enabled
        if (this.desiredState && (wifiApState == 12 || wifiApState == 13)) {
            this.wifiManager.setWifiApEnabled(null, false);
        }

        // When Wi-Fi is being disabled, the hotspot is left as it is, and the result of
        // setWifiEnabled is not checked.
        this.wifiManager.setWifiEnabled(this.desiredState);
        return null;
    }
}
