/*
 * Forwards each view click to the batch handler's onClickEventPerformed, so that handler holds all
 * click logic.
 */
package miui.mihome.resourcebrowser.util;

import android.view.View;

class ClickForwarder implements View.OnClickListener {
    final BatchResourceHandler host;

    ClickForwarder(BatchResourceHandler host) {
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.host.onClickEventPerformed(v);
    }
}
