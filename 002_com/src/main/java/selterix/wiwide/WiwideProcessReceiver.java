/*
 * Turns connectivity, scan, restore and wifi-state broadcasts into service starts within this
 * package or open-wifi session updates, each based on the current connection state.
 */
package selterix.wiwide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import selterix.wiwide.openwifi.OpenWifiSession;
import selterix.wiwide.openwifi.WifiUtils;

public class WiwideProcessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();

        // Read once up front, so every branch uses the connection state at the time the broadcast
        // arrives.
        boolean wifiConnected = WifiUtils.isWifiConnected(context);
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            context.startService(new Intent("miui.intent.action.UPDATE_CURRENT_WIFI_CONFIGURATION").setPackage(context.getPackageName()));
            OpenWifiSession.onWifiStateChanged(context, wifiConnected);
        } else if((WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action) && !wifiConnected && WifiUtils.isOpenWifiEnabled(context))
                || "android.intent.action.RESTORE_FINISH".equals(action)) {
            // The incoming action is reused as the service action; scan results are forwarded only
            // while disconnected with open wifi enabled, while restore completion always is.
            context.startService(new Intent(action).setPackage(context.getPackageName()));
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            int wifiState = wifiManager.getWifiState();
            // Other wifi states, such as enabling, are ignored here.
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                OpenWifiSession.onWifiStateChanged(context, wifiConnected);
            }
        }
    }
}
