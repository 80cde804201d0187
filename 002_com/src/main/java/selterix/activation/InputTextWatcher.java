package selterix.activation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The next button is enabled only while the field holds something.
 */
class InputTextWatcher implements TextWatcher {
    final ActivationCodeInputActivity this$0;

    InputTextWatcher(ActivationCodeInputActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        View next = this$0.findViewById(R.id.next_button);
        if (next != null) {
            next.setEnabled(s.toString().trim().length() > 0);
        }
    }
}
