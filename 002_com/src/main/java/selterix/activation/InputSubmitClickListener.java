package selterix.activation;

import android.view.View;

/**
 * The next button submits the typed code.
 */
class InputSubmitClickListener implements View.OnClickListener {
    final ActivationCodeInputActivity this$0;

    InputSubmitClickListener(ActivationCodeInputActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this$0.requestCode(this$0.phoneInput.getText().toString().trim());
    }
}
