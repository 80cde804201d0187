/*
 * Content observer that runs on the owner's handler and forwards every change notification,
 * including self-notifications, to the owner's onContentChanged.
 */
package miui.mihome.app.screenelement.data;

import android.database.ContentObserver;

class OwnerContentObserver extends ContentObserver {
    final OperationListener owner;

    public OwnerContentObserver(OperationListener userInterface) {
        super(userInterface.mHandler);
        this.owner = userInterface;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean z) {
        this.owner.onContentChanged();
    }
}
