package selterix.activation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The visit button opens the server's site in a browser.
 */
class NoSupportSecondaryListener implements View.OnClickListener {
    final ActivationCodeNoSupportActivity this$0;

    NoSupportSecondaryListener(ActivationCodeNoSupportActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this$0.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ActivationSupport.getServer())));
    }
}
