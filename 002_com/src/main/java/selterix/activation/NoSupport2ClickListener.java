package selterix.activation;

import android.content.Intent;
import android.view.View;

/**
 * Next goes on to ActivationCodeNoSupportActivity, in place of this screen.
 */
class NoSupport2ClickListener implements View.OnClickListener {
    final ActivationCodeNoSupportActivity2 this$0;

    NoSupport2ClickListener(ActivationCodeNoSupportActivity2 activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this$0.startActivity(new Intent(this$0, ActivationCodeNoSupportActivity.class));
        this$0.finish();
    }
}
