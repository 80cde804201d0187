package selterix.activation;

import android.content.Intent;
import android.view.View;

/**
 * Next goes on to ActivationCodeGetActivity, in place of this screen.
 */
class GetActivity2ClickListener implements View.OnClickListener {
    final ActivationCodeGetActivity2 this$0;

    GetActivity2ClickListener(ActivationCodeGetActivity2 activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this$0.startActivity(new Intent(this$0, ActivationCodeGetActivity.class));
        this$0.finish();
    }
}
