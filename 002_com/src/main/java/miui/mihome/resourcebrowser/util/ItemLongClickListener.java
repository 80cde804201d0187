/*
 * Long-click listener that passes to the owner's onItemLongClick and returns its result, which
 * tells the view system whether the long click was consumed.
 */
package miui.mihome.resourcebrowser.util;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final BatchOperationHandler owner;

    ItemLongClickListener(BatchOperationHandler batchOperationHandler) {
        this.owner = batchOperationHandler;
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View v) {
        return this.owner.onItemLongClick(v);
    }
}
