/*
 * Data-set observer that reloads the owner's data and notifies its listeners on both change and
 * invalidation.
 */
package miui.mihome.app.screenelement.data;

import android.database.DataSetObserver;

class OwnerDataObserver extends DataSetObserver {
    final OperationListener owner;

    OwnerDataObserver(OperationListener userInterface) {
        this.owner = userInterface;
    }

    @Override
    public void onChanged() {
        // Once the owner has finished, notifications are ignored and no reload happens.
        if (!this.owner.mFinished) {
            this.owner.refreshData();
            this.owner.notifyUpdated();
        }
    }

    @Override
    public void onInvalidated() {
        if (!this.owner.mFinished) {
            this.owner.refreshData();
            this.owner.notifyUpdated();
        }
    }
}
