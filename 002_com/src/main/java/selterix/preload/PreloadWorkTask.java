package selterix.preload;

/**
 * Runs preloadActivities on a worker after PreloadStartTask has set activityThread.
 */
class PreloadWorkTask implements Runnable{
    
    final PreloadStartTask starter;

    PreloadWorkTask(PreloadStartTask task) {
        starter = task;
    }

    @Override
    public void run() {
        starter.service.doPreload();
    }
}
