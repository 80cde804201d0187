/*
 * Finishes the free Wi-Fi dialog activity when its dialog is cancelled, so the activity does not
 * outlive it.
 */
package selterix.wiwide.openwifi;

import android.content.DialogInterface;

class WifiDialogCancelListener implements DialogInterface.OnCancelListener {

    final FreeWifiDialog wifiDialog;

    WifiDialogCancelListener(FreeWifiDialog activity) {
        wifiDialog = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        wifiDialog.finish();
    }
}
