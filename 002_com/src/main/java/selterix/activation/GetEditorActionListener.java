package selterix.activation;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The keyboard's action key requests a code for the typed number, as the next button does.
 */
class GetEditorActionListener implements TextView.OnEditorActionListener {
    final ActivationCodeGetActivity this$0;
    private final EditText phoneInput;

    GetEditorActionListener(ActivationCodeGetActivity activity, EditText phoneInput) {
        this.this$0 = activity;
        this.phoneInput = phoneInput;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        this$0.requestCode(phoneInput.getText().toString().trim());
        return true;
    }
}
