/*
 * Runnable that, when run, calls refresh() on the handler's operation view; it keeps no state of
 * its own.
 */
package miui.mihome.resourcebrowser.view;

class DelayedStatusRefresher implements Runnable {
    final ResourceOperationHandler operationHandler;

    DelayedStatusRefresher(ResourceOperationHandler operationHandler) {
        this.operationHandler = operationHandler;
    }

    @Override
    public void run() {
        this.operationHandler.mOperationView.refresh();
    }
}
