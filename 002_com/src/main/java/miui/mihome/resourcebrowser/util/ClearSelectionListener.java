/*
 * Click handler that makes the owning AudioBatchResourceHandler finish with a null result, meaning
 * no resource is picked.
 */
package miui.mihome.resourcebrowser.util;

import android.view.View;

class ClearSelectionListener implements View.OnClickListener {
    final AudioBatchResourceHandler owner;

    ClearSelectionListener(final AudioBatchResourceHandler owner) {
        this.owner = owner;
    }

    public void onClick(final View view) {
        this.owner.finishWithResult(null);
    }
}
