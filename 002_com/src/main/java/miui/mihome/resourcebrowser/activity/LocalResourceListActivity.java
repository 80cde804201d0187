/*
 * Single-column list of local resources that also drives pending imports. It acquires a shared
 * import handler when components are set up, listens to it only while resumed, and starts an
 * import after loading when cached downloads wait. It releases the handler on destroy, and each
 * finished import posts a refresh through the fragment's handler.
 */
package miui.mihome.resourcebrowser.activity;

import com.miui.selterix.R;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ImportItem;
import miui.mihome.resourcebrowser.util.ImportListener;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;
import miui.mihome.task.FileOps;

public class LocalResourceListActivity extends ResourceListFragment
		implements ImportListener {

	public ResourceImportHandler importHandler;

	@Override
	protected int getLayoutId() {
		return R.layout.resource_list;
	}

	@Override
	protected ResourceListAdapter createAdapter() {
		return new LocalResourceListPage(this, resourceContext);
	}

	@Override
	protected int getColumnCount() {
		return 1;
	}

	@Override
	public void onResume() {
		// Registered before super.onResume and removed in onPause, so import events arrive only
		// while the screen is resumed.
		importHandler.addListener((ImportListener) this);
		super.onResume();
	}

	@Override
	public void onPause() {
		importHandler.removeListener((ImportListener) this);
		super.onPause();
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		importHandler = createImportHandler();
		importHandler.acquire();
		FileOps.createNoMedia(resourceContext.getBaseImageCacheFolder());
	}

	@Override
	public void onDestroy() {
		// Skips release when initComponents never assigned the handler.
		if (importHandler != null) {
			importHandler.release();
		}
		super.onDestroy();
	}

	@Override
	protected void loadResources() {
		super.loadResources();
		if (isImportReady()) {
			importHandler.startImportTask(true);
		}
	}

	/**
	 * True only when cached downloads exist and the import state equals 0.
	 */
	protected boolean isImportReady() {
		return importHandler.hasCachedDownloads()
				&& importHandler.getImportState() == 0;
	}

	@Override
	protected void reloadFirstPage() {
		adapter.startAllLoaders();
	}

	@Override
	protected void reloadPage() {
		adapter.startAllLoaders();
	}

	protected ResourceImportHandler createImportHandler() {
		return ResourceImportHandler.getInstance(resourceContext);
	}

	@Override
	public void onImportStarted(ImportItem item, Resource resource) {
	}

	@Override
	public void onImportFinished(ImportItem item, Resource resource) {
		// Posted rather than run inline, so the refresh happens on mHandler's thread.
		mHandler.post(new AdapterRefreshTask(this));
	}

	@Override
	public void onAllDone() {
	}

	@Override
	public void onImportFailed(ImportItem item, Resource resource) {
	}

}
