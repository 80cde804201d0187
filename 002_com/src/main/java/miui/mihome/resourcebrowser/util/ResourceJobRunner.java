/*
 * When run, passes its one job to the loader's doJob and keeps the BitmapResult in result for the
 * caller to read afterwards.
 */
package miui.mihome.resourcebrowser.util;

class ResourceJobRunner implements Runnable {
    BitmapResult result;
    final AsyncImageLoader jobProcessor;
    ResourceTarget job;

    public ResourceJobRunner(AsyncImageLoader loader, ResourceTarget target) {
        this.jobProcessor = loader;
        this.job = target;
    }

    public void run() {
        this.result = this.jobProcessor.doJob(this.job);
    }
}
