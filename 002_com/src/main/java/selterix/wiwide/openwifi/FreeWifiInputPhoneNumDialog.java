package selterix.wiwide.openwifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.miui.selterix.R;

/**
 * Asks for the phone number that the free Wi-Fi portal logs in with. A number that is no mobile
 * number keeps the dialog up.
 */
public class FreeWifiInputPhoneNumDialog extends Activity {
    AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText phoneText = new EditText(this);
        phoneText.setInputType(InputType.TYPE_CLASS_PHONE);
        String saved = PhoneNumberStore.getPhoneNumber(this);
        if (saved != null) {
            phoneText.setText(saved);
        }
        mDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.free_wufu_phonenum_dialog_tips)
                .setView(phoneText)
                .setPositiveButton(android.R.string.ok, new PhoneNumSubmitListener(this, phoneText))
                .setNegativeButton(android.R.string.cancel, new PhoneNumDialogCloseListener(this))
                .setOnCancelListener(new PhoneNumCancelListener(this))
                .show();
    }

    void onPhoneNumberAccepted(AlertDialog dialog) {
        dialog.dismiss();
    }

    /** The button's click dismisses the dialog: show it again for another try. */
    void onPhoneNumberRejected(final AlertDialog dialog) {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });
    }
}
