/*
 * Starts the login for the offered network. On click it shows a short toast, opens FreeWifiLogin
 * with the provider name and the Wi-Fi configuration as extras, then finishes the dialog activity.
 */
package selterix.wiwide.openwifi;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.widget.Toast;

class WifiDialogConnectListener implements DialogInterface.OnClickListener {

    final FreeWifiDialog wifiDialog;
    final String providerName;
    final WifiConfiguration wifiConfig;

    WifiDialogConnectListener(FreeWifiDialog activity, String str, WifiConfiguration wifiConfiguration) {
        wifiDialog = activity;
        providerName = str;
        wifiConfig = wifiConfiguration;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(wifiDialog, 2131493286, 0).show();
        Intent intent = new Intent(wifiDialog, FreeWifiLogin.class);
        intent.putExtra("wifi_provider", providerName);
        // WifiConfiguration is put in as a Parcelable extra, so the login activity receives a
        // parcelled copy of the whole object, not this reference.
        intent.putExtra("wifi_config", wifiConfig);
        wifiDialog.startActivity(intent);
        wifiDialog.finish();
    }
}
