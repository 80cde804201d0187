package selterix.activation;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Hands a click on the spanned text to the listener.
 */
class LinkSpan extends ClickableSpan {
    final ActivationCodeInputActivity this$0;
    private final View.OnClickListener listener;

    LinkSpan(ActivationCodeInputActivity activity, View.OnClickListener listener) {
        this.this$0 = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }
}
