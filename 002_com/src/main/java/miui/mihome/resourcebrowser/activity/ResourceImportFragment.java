/*
 * Lists local resources and keeps them in step with a shared import handler, which is acquired in
 * initParams and released in onDestroy. The fragment observes the handler only while resumed.
 * Becoming visible starts an import task when the handler has cached downloads and its import
 * state is 0. A successful import reloads the adapter's data through mHandler, and a failed one
 * posts a notice naming the file.
 */
package miui.mihome.resourcebrowser.activity;

import com.android.thememanager.importer.ImportFailureNotifier;
import com.miui.selterix.R;
import miui.mihome.task.FileOps;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;
import miui.mihome.resourcebrowser.util.ImportObserver;

public class ResourceImportFragment extends BaseResourceFragment implements ImportObserver {
    public ResourceImportHandler mResImportHandler;

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    protected int getContentView() {
        return R.layout.fragment_online_resource;
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    protected ResourceAdapter getAdapter() {
        return new LocalResourceAdapter(this, this.mResContext);
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    protected int getSourceType() {
        return 1;
    }

    public void onResume() {
        // Registering happens before the base resume, and onPause removes this same observer
        // before the base pause, so observing is limited to the resumed period.
        this.mResImportHandler.addImportObserver(this);
        super.onResume();
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment, android.app.Fragment
    public void onPause() {
        this.mResImportHandler.removeImportObserver(this);
        super.onPause();
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    protected void initParams() {
        super.initParams();
        this.mResImportHandler = getImportHandler();
        // This acquire is matched by the release in onDestroy, which checks for null in case
        // initParams never ran.
        this.mResImportHandler.acquire();
        FileOps.createNoMedia(this.mResContext.getBaseImageCacheFolder());
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    public void onDestroy() {
        if (this.mResImportHandler != null) {
            this.mResImportHandler.release();
        }
        super.onDestroy();
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    protected void onVisible() {
        super.onVisible();
        if (isNeedScanForImportResource()) {
            this.mResImportHandler.startImportTask(true);
        }
    }

    protected boolean isNeedScanForImportResource() {
        return this.mResImportHandler.hasCachedDownloads() && this.mResImportHandler.getImportState() == 0;
    }

    /**
     * The first display and later refreshes do the same thing: reload the adapter's data.
     */
    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    protected void initializeDataSet() {
        this.mAdapter.loadData();
    }

    @Override // miui.mihome.resourcebrowser.activity.BaseResourceFragment
    protected void refreshDataSet() {
        this.mAdapter.loadData();
    }

    protected ResourceImportHandler getImportHandler() {
        return ResourceImportHandler.getInstance(this.mResContext);
    }

    /**
     * Start, update and state-change events are ignored; only success and failure reach the
     * screen.
     */
    @Override // miui.mihome.resourcebrowser.util.ImportObserver
    public void onStartImportResource(ResourceImportHandler task, Resource resource) {
    }

    @Override // miui.mihome.resourcebrowser.util.ImportObserver
    public void onImportResourceSuccessful(ResourceImportHandler task, Resource resource) {
        // Reloading is posted to mHandler rather than run inside the observer callback.
        this.mHandler.post(new LoadDataRunnable(this));
    }

    @Override // miui.mihome.resourcebrowser.util.ImportObserver
    public void onImportResourceFail(ResourceImportHandler task, Resource resource) {
        // The file that could not be imported stays where the user put it: the message names it.
        this.mHandler.post(new ImportFailureNotifier(this.mActivity, new java.io.File(resource.getDownloadPath()).getName()));
    }

    @Override // miui.mihome.resourcebrowser.util.ImportObserver
    public void onImportResourceUpdate(ResourceImportHandler task, Resource resource) {
    }

    @Override // miui.mihome.resourcebrowser.util.ImportObserver
    public void onImportStateChange() {
    }
}
