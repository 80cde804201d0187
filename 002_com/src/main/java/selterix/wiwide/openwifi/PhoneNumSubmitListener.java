/*
 * Handles the submit button of the phone-number dialog. A number that passes
 * WifiUtils.isPhoneNumber is saved, a Wi-Fi configuration update is requested, and the activity
 * closes. Any other input is rejected with a long toast, and the activity stays open for another
 * try.
 */
package selterix.wiwide.openwifi;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

class PhoneNumSubmitListener implements DialogInterface.OnClickListener {

    final FreeWifiInputPhoneNumDialog phoneNumDialog;
    final EditText phoneText;

    PhoneNumSubmitListener(FreeWifiInputPhoneNumDialog activity, EditText editText) {
        phoneNumDialog = activity;
        phoneText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (WifiUtils.isPhoneNumber(phoneText.getText().toString())) {
            phoneNumDialog.onPhoneNumberAccepted(phoneNumDialog.mDialog);
            PhoneNumberStore.savePhoneNumber(phoneNumDialog.getApplicationContext(), phoneText.getText().toString());
            // The intent is limited to this app's own package, so the update action goes only to a
            // service inside this app.
            Intent it = new Intent("miui.intent.action.UPDATE_CURRENT_WIFI_CONFIGURATION").setPackage(phoneNumDialog.getPackageName());
            phoneNumDialog.startService(it);
            OpenWifiSession.setPhoneNumberEntered(phoneNumDialog, true);
            phoneNumDialog.finish();
            return;
        }
        // The activity is not finished here, so the user can correct the number; the 1 passed to
        // makeText is Toast.LENGTH_LONG.
        phoneNumDialog.onPhoneNumberRejected(phoneNumDialog.mDialog);
        Toast.makeText(phoneNumDialog.getApplicationContext(), phoneNumDialog.getString(2131493299), 1).show();
    }
}
