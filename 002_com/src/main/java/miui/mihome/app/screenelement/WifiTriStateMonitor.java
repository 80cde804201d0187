/*
 * Follows Wi-Fi state for WifiStateCommand. It maps WifiManager states onto a five-value scale,
 * guesses whether Wi-Fi is connected from Wi-Fi broadcasts, and hands on/off requests to a
 * WifiToggleTask. onActualStateChange must receive the Wi-Fi state, scan-results and network-state
 * broadcasts, or zConnected never changes.
 */
package miui.mihome.app.screenelement;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

final class WifiTriStateMonitor extends TriStateToggle {
    public boolean zConnected;
    /**
     * Counts scan-result broadcasts since Wi-Fi was last reported enabled, stopping at 3; 3 also
     * means a network-state broadcast has already settled zConnected.
     */
    private int zScanAttempt;

    /**
     * WifiManager's DISABLING (0) becomes 3, DISABLED (1) becomes 0, ENABLING (2) becomes 2 and
     * ENABLED (3) becomes 1. UNKNOWN (4) and any other value, such as the -1 used for a missing
     * extra, become 4.
     */
    private static int wifiStateToFiveState(int wifiState) {
        int retVal = 4;
        switch (wifiState) {
            case 0:
                return 3;
            case 1:
                return 0;
            case 2:
                return 2;
            case 3:
                return 1;
            default:
                return retVal;
        }
    }

    WifiTriStateMonitor() {
        this.zScanAttempt = 0;
        this.zConnected = false;
    }

    @Override
    public int getActualState(Context context) {
        // Stays 4 when no WifiManager is available.
        int i = 4;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            i = wifiStateToFiveState(wifiManager.getWifiState());
        }
        return i;
    }

    @Override
    protected void requestStateChange(Context context, boolean desiredState) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            Log.d("ActionCommand", "No wifiManager.");
        } else {
            new WifiToggleTask(this, wifiManager, desiredState).execute(new Void[0]);
        }
    }

    @Override
    public void onActualStateChange(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            setCurrentState(context, wifiStateToFiveState(wifiState));
            // Once enabled, Wi-Fi is assumed connected until scans or a network-state broadcast
            // say otherwise, and the scan count starts again.
            if (3 == wifiState) {
                this.zConnected = true;
                this.zScanAttempt = 0;
            }
            return;
        }
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            // For example, three scan-result broadcasts after enabling with no network-state
            // broadcast give counts 1, 2 and 3, and the third clears zConnected. Later scans
            // change nothing.
            if (this.zScanAttempt < 3) {
                int i = this.zScanAttempt + 1;
                this.zScanAttempt = i;
                if (i == 3) {
                    this.zConnected = false;
                }
            }
        } else if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
            // Setting the count to 3 stops later scan results from changing zConnected.
            // "networkInfo" is the extra WifiManager attaches to NETWORK_STATE_CHANGED_ACTION.
            this.zScanAttempt = 3;
            NetworkInfo nwInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            NetworkInfo.DetailedState nwState = nwInfo.getDetailedState();
            // Scanning, connecting, authenticating, obtaining an IP address and connected all
            // count as connected; any other detailed state, such as DISCONNECTED, clears the flag.
            this.zConnected = NetworkInfo.DetailedState.SCANNING == nwState
                    || NetworkInfo.DetailedState.CONNECTING == nwState
                    || NetworkInfo.DetailedState.AUTHENTICATING == nwState
                    || NetworkInfo.DetailedState.OBTAINING_IPADDR == nwState
                    || NetworkInfo.DetailedState.CONNECTED == nwState;
        }
    }
}
