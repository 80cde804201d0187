/*
 * Finishes the phone-number dialog activity when the button this listener is attached to is
 * clicked, whatever the button index.
 */
package selterix.wiwide.openwifi;

import android.content.DialogInterface;

class PhoneNumDialogCloseListener implements DialogInterface.OnClickListener {

    final FreeWifiInputPhoneNumDialog phoneNumDialog;

    PhoneNumDialogCloseListener(FreeWifiInputPhoneNumDialog activity) {
        phoneNumDialog = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        phoneNumDialog.finish();
    }
}
