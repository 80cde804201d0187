/*
 * Runs the service's doPreload on the pool worker where PreloadInitTask queued this task.
 */
package selterix.preload;

class PreloadWorkerTask implements Runnable {
    final PreloadInitTask initTask;

    PreloadWorkerTask(final PreloadInitTask initTask) {
        super();
        this.initTask = initTask;
    }

    @Override
    public void run() {
        this.initTask.service.doPreload();
    }
}
