/*
 * Finishes the free Wi-Fi dialog activity when the attached dialog button is clicked, whichever
 * button it was.
 */
package selterix.wiwide.openwifi;

import android.content.DialogInterface;

class WifiDialogCloseListener implements DialogInterface.OnClickListener {

    final FreeWifiDialog wifiDialog;

    WifiDialogCloseListener(FreeWifiDialog activity) {
        wifiDialog = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        wifiDialog.finish();
    }
}
