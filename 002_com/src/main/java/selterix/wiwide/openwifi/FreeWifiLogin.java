package selterix.wiwide.openwifi;

import android.app.Activity;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;

/**
 * Joins the network handed in "wifi_config"; once connected, MiuiWifiService logs in to its
 * portal (WiwideProcessReceiver starts it on the connectivity change).
 */
public class FreeWifiLogin extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WifiConfiguration config = getIntent().getParcelableExtra("wifi_config");
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        if (config != null && wifiManager != null) {
            int networkId = wifiManager.addNetwork(config);
            if (networkId != -1) {
                wifiManager.enableNetwork(networkId, true);
            }
        }
        finish();
    }
}
