/*
 * Click listener that finishes the activity it was built with, whichever view was clicked; it
 * keeps no other state.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final ResourceExchangeActivity activity;

    FinishOnClickListener(ResourceExchangeActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.finish();
    }
}
