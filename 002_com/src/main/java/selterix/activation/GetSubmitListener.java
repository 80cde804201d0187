package selterix.activation;

import android.view.View;
import android.widget.EditText;

/**
 * The next button requests a code for the typed number.
 */
class GetSubmitListener implements View.OnClickListener {
    final ActivationCodeGetActivity this$0;
    private final EditText phoneInput;

    GetSubmitListener(ActivationCodeGetActivity activity, EditText phoneInput) {
        this.this$0 = activity;
        this.phoneInput = phoneInput;
    }

    @Override
    public void onClick(View v) {
        this$0.requestCode(phoneInput.getText().toString().trim());
    }
}
