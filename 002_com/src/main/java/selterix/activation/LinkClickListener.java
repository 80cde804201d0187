package selterix.activation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the activation protocol page of the server in a browser.
 */
class LinkClickListener implements View.OnClickListener {
    final ActivationCodeInputActivity this$0;

    LinkClickListener(ActivationCodeInputActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this$0.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ActivationSupport.getServer() + "/protocol")));
    }
}
