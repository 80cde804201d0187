/*
 * Forwards a tap on the attached view to the activity's online resource search; the listener keeps
 * no state beyond that activity reference.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;

class ExchangeButtonClickListener implements View.OnClickListener {
    final ResourceExchangeActivity activity;

    ExchangeButtonClickListener(ResourceExchangeActivity resourceExchangeActivity) {
        this.activity = resourceExchangeActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.searchOnlineResource();
    }
}
