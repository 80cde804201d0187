/*
 * Forwards each long click to the batch handler and returns its answer, so the handler decides
 * whether the event is consumed.
 */
package miui.mihome.resourcebrowser.util;

import android.view.View;

class LongClickForwarder implements View.OnLongClickListener {
    final BatchResourceHandler host;

    LongClickForwarder(BatchResourceHandler host) {
        this.host = host;
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View v) {
        return this.host.onLongClickEventPerformed(v);
    }
}
