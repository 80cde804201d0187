/*
 * Runnable that calls updateTime on its date-time variable updater each time it runs.
 */
package miui.mihome.app.screenelement.data;

class UpdaterRunnable implements Runnable {
    final DateTimeVariableUpdater updater;

    UpdaterRunnable(DateTimeVariableUpdater dateTimeVariableUpdater) {
        this.updater = dateTimeVariableUpdater;
    }

    @Override
    public void run() {
        this.updater.updateTime();
    }
}
