/*
 * Runnable that refreshes the handler's operation view when run; being a View call, it has to run
 * on the UI thread.
 */
package miui.mihome.resourcebrowser.view;

class StatusRefreshRunnable implements Runnable {
    final ResourceOperationHandler operationHandler;

    StatusRefreshRunnable(ResourceOperationHandler operationHandler) {
        this.operationHandler = operationHandler;
    }

    @Override
    public void run() {
        this.operationHandler.mOperationView.refresh();
    }
}
