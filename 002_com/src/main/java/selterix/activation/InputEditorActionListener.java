package selterix.activation;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key submits the typed code, as the next button does.
 */
class InputEditorActionListener implements TextView.OnEditorActionListener {
    final ActivationCodeInputActivity this$0;

    InputEditorActionListener(ActivationCodeInputActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        this$0.requestCode(this$0.phoneInput.getText().toString().trim());
        return true;
    }
}
