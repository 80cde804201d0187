/*
 * Runnable that calls refresh() on the handler's operation view; being a View call, it has to run
 * on the UI thread.
 */
package miui.mihome.resourcebrowser.view;

class HandlerStatusRefresher implements Runnable {
    final ResourceOperationHandler operationHandler;

    HandlerStatusRefresher(ResourceOperationHandler operationHandler) {
        this.operationHandler = operationHandler;
    }

    @Override
    public void run() {
        this.operationHandler.mOperationView.refresh();
    }
}
