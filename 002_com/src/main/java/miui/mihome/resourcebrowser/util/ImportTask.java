package miui.mihome.resourcebrowser.util;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceImportHandler$ResourceForImport;

/**
 * Template for an import run. Subclasses fill in the load and import steps.
 */
public abstract class ImportTask {
	/** Keeps track of what files are available for import */
	protected List<ResourceImportHandler$ResourceForImport> pendingItems;
	final ResourceImportHandler importHandler;
	/** Tag reported with task state changes, set in the constructor */
	String taskTag;
	ResourceControllerHub controller;
	public ImportTask(ResourceImportHandler importHandler, ResourceControllerHub controllerHub) {
		this.importHandler = importHandler;
		this.pendingItems = new ArrayList<ResourceImportHandler$ResourceForImport>();
		this.controller = controllerHub;
		// getTaskTag runs before the subclass constructor body, so overrides must not read
		// subclass fields.
		taskTag = getTaskTag();
	}

	/** Imports all available files */
	public void run() {
		// Order is onStart, the optional load, the optional import, then finish, which reports
		// state 0.
		onStart();

		if (needsLoad()) {
			beginLoad();
			loadPendingFiles();
			endLoad();
		}

		if (needsImport()) {
			beginImport();
			try {
				runImport();
			} finally {
				endImport();
			}
		}
		finish();
	}

	/** Called when this task start running. */
	protected void onStart() {}

	/** Gets whether this resource is being processed. */
	public boolean isQueued(Resource res) {
		return containsResource(res);
	}

	/** Gets whether this resource can be possibly imported (already queued) */
	public boolean containsResource(Resource res) {
		synchronized (pendingItems) {
			return pendingItems.contains(res);
		}
	}

	public List<ResourceImportHandler$ResourceForImport> getPendingItems() {
		return pendingItems;
	}

	public void addItem(ResourceImportHandler$ResourceForImport item) {
		// The item is checked as a Resource. The queued check and the add run under the same lock.
		synchronized (pendingItems) {
			if (!isQueued(item)) {
				pendingItems.add(item);
			}
		}
	}

	protected boolean needsLoad() {
		return true;
	}

	protected void beginLoad() {
		// Reports state 1 for this tag. beginImport reports 2 and finish reports 0.
		importHandler.updateImportState(taskTag, 1);
	}

	protected void loadPendingFiles() {}

	protected void endLoad() {}

	protected boolean needsImport() {
		return true;
	}

	protected void beginImport() {
		// Acquired before the import runs. endImport releases it only if it is still held.
		importHandler.mWakeLock.acquire();
		importHandler.updateImportState(taskTag, 2);
	}

	protected void runImport() {}

	protected void endImport() {
		if (importHandler.mWakeLock.isHeld()) {
			importHandler.mWakeLock.release();
		}
	}

	protected void finish() {
		importHandler.updateImportState(taskTag, 0);
	}

	/** Key name displayed to state listener */
	protected abstract String getTaskTag();
}
