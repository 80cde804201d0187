/*
 * Click listener that passes every view click to the owning BatchOperationHandler's onItemClick
 * and keeps no state of its own.
 */
package miui.mihome.resourcebrowser.util;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final BatchOperationHandler owner;

    ItemClickListener(BatchOperationHandler batchOperationHandler) {
        this.owner = batchOperationHandler;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.owner.onItemClick(v);
    }
}
