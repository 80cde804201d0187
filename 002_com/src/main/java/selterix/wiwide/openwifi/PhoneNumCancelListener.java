/*
 * Finishes the phone-number dialog activity when its dialog is cancelled, so the activity does not
 * remain open without it.
 */
package selterix.wiwide.openwifi;

import android.content.DialogInterface;

class PhoneNumCancelListener implements DialogInterface.OnCancelListener {

    final FreeWifiInputPhoneNumDialog phoneNumDialog;

    PhoneNumCancelListener(FreeWifiInputPhoneNumDialog activity) {
        phoneNumDialog = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        phoneNumDialog.finish();
    }
}
