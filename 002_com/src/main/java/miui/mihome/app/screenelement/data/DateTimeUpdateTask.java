/*
 * Runnable that calls updateTime on the given updater each time it runs, so the refresh can be
 * scheduled.
 */
package miui.mihome.app.screenelement.data;

class DateTimeUpdateTask implements Runnable {
    final DateTimeVariableUpdater updater;

    DateTimeUpdateTask(DateTimeVariableUpdater dateTimeVariableUpdater) {
        this.updater = dateTimeVariableUpdater;
    }

    @Override
    public void run() {
        this.updater.updateTime();
    }
}
