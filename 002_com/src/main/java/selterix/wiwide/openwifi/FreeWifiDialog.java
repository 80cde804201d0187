package selterix.wiwide.openwifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;

/**
 * Offers to connect to a free open network ("wifi_ssid", of provider "wifi_provider") that a
 * scan found; Connect hands its configuration to FreeWifiLogin.
 */
public class FreeWifiDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String provider = getIntent().getStringExtra("wifi_provider");
        String ssid = getIntent().getStringExtra("wifi_ssid");
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = WifiUtils.quote(ssid);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        new AlertDialog.Builder(this)
                .setTitle(provider)
                .setMessage(ssid)
                .setPositiveButton(android.R.string.ok, new WifiDialogConnectListener(this, provider, config))
                .setNegativeButton(android.R.string.cancel, new WifiDialogCloseListener(this))
                .setOnCancelListener(new WifiDialogCancelListener(this))
                .show();
    }
}
