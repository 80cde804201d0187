/*
 * Imports each file found in the context's download folder through the controller's importer,
 * following ImportTask's load and import phases. Loading queues each non-directory file that the
 * handler reports neither as available nor as up to date, then sorts the queue. Importing first
 * gives idle items state 3. It then works through a snapshot: success sets state 4, failure sets
 * state 2, and only the successes leave pendingItems. endImport then sets every remaining item
 * back to 0, so the next run can retry it.
 */
package miui.mihome.resourcebrowser.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceImportHandler$ResourceForImport;

public class OldImportTask extends ImportTask {

	/**
	 * This is the same object as the base class field, assigned after super returns. getTaskTag
	 * runs inside the base constructor, so it must not read this field.
	 */
	final ResourceImportHandler importHandler;
	public OldImportTask(ResourceImportHandler importHandler, ResourceControllerHub controllerHub) {
		super(importHandler, controllerHub);
		this.importHandler = importHandler;
	}

	/** Overwriting {@code ImportTask} implementation.
	 *  Return true only if an item in state 1 has the same download path.
	 */
	@Override
	public boolean isQueued(Resource res) {
		if (res.getDownloadPath() != null) {
			List<ResourceImportHandler$ResourceForImport> items;
			synchronized (pendingItems) {
				// The list is copied under its lock and searched without it, so other threads can
				// add items in the meantime.
				items = new ArrayList<ResourceImportHandler$ResourceForImport>(pendingItems);
			}
			for (ResourceImportHandler$ResourceForImport item : items) {
				// Paths are compared after normalizePath, so two spellings of one file match.
				if (item.importState == 1
						&& ResourceHelper.normalizePath(item.getDownloadPath())
								.equals(ResourceHelper.normalizePath(res.getDownloadPath()))) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean containsResource(Resource res) {
		String newPath = res.getDownloadPath();
		if (newPath != null) {
			List<ResourceImportHandler$ResourceForImport> items;
			synchronized (pendingItems) {
				items = new ArrayList<ResourceImportHandler$ResourceForImport>(pendingItems);
			}
			for (ResourceImportHandler$ResourceForImport item : items) {
				// Items that are already imported are ignored.
				if (item.importState == 4) {
					continue;
				}

				String itemPath = ResourceHelper.normalizePath(item.getDownloadPath());
				if (itemPath == null) {
					return false;
				} else if (itemPath.equals(ResourceHelper.normalizePath(newPath))) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void beginLoad() {
		// trigger cache clear
		importHandler.resetDownloadCache();
		// The download cache is reset before the base class reports load state 1.
		super.beginLoad();
	}


	@Override
	protected void loadPendingFiles() {
		File f = new File(importHandler.context.getDownloadFolder());
		// mkdirs creates the folder if it is missing. listFiles can still return null, and that
		// case is treated as an empty folder.
		f.mkdirs();
		File[] downloadFiles = f.listFiles();
		if (downloadFiles == null) {
			downloadFiles = new File[0];
		}
		for (File downloadFile : downloadFiles) {
			if (!isImportableFile(downloadFile)) {
				continue;
			}
			ResourceImportHandler$ResourceForImport rfi = new ResourceImportHandler$ResourceForImport();
			rfi.setDownloadPath(downloadFile.getAbsolutePath());
			// Only files the handler does not already report as available are queued, and none
			// that is imported unchanged (a download that its own import took in).
			if (!importHandler.isResourceAvailable(rfi) && !importHandler.isUpToDate(rfi, null)) {
				synchronized (pendingItems) {
					pendingItems.add(rfi);
				}
			}
		}
		synchronized (pendingItems) {
			// The sort runs once all files are added, so import order follows
			// ResourceFileTimeComparator rather than the order of the listing.
			Collections.sort(pendingItems, new ResourceFileTimeComparator(this));
		}
		importHandler.notifyDataChanged();
	}

	protected boolean isImportableFile(File file) {
		return !file.isDirectory();
	}

	@Override
	protected void endLoad() {
		importHandler.notifyStateChanged();
		super.endLoad();
	}

	@Override
	protected void beginImport() {
		synchronized (pendingItems) {
			for (ResourceImportHandler$ResourceForImport item : pendingItems) {
				// Only idle items (state 0) become 3; items in any other state keep it. The base
				// class then acquires the wake lock and reports state 2.
				if (item.importState == 0) {
					item.importState = 3;
				}
			}
		}
		importHandler.notifyDataChanged();
		super.beginImport();
	}

	@Override
	protected void runImport() {
		List<ResourceImportHandler$ResourceForImport> items;
		synchronized (pendingItems) {
			items = new ArrayList<ResourceImportHandler$ResourceForImport>(pendingItems);
		}
		ListIterator<ResourceImportHandler$ResourceForImport> iter = items.listIterator();
		while (iter.hasNext()) {
			ResourceImportHandler$ResourceForImport item = iter.next();

			// Each item is announced before its import, then reported as removed and successful,
			// or as updated and failed.
			importHandler.notifyResourceAdded(item);
			boolean success = controller.getImporter().importResource(item);
			if (success) {
				item.importState = 4;
				importHandler.notifyResourceRemoved(item);
				// The lists observe imports (ImportObserver), as the scanner tells them.
				importHandler.notifyImportResourceSuccessful(item);
			} else {
				item.importState = 2;
				importHandler.notifyResourceUpdated(item);
				importHandler.notifyImportResourceFail(item);
			}
			// Only failed items leave the copy, so after the loop the imported items that remain
			// in it are removed from pendingItems.
			if (!success) {
				iter.remove();
			}
		}

		synchronized (pendingItems) {
			// Failures were dropped from the copy, so removeAll takes out only the imported items,
			// and failed ones stay pending with state 2. Example: if A succeeds and B fails, the
			// copy ends as [A] and pendingItems keeps only B.
			pendingItems.removeAll(items);
		}
	}

	@Override
	protected void endImport() {
		// reset items that were not imported
		synchronized (pendingItems) {
			for (ResourceImportHandler$ResourceForImport item : pendingItems) {
				// This runs from the finally block in ImportTask.run, so even after an exception
				// in runImport, items return to 0 and the base class releases the wake lock.
				if (item.importState != 4) {
					item.importState = 0;
				}
			}
		}
		importHandler.notifyStateChanged();
		importHandler.notifyDataChanged();
		super.endImport();
	}

	@Override
	protected String getTaskTag() {
		// Called from the base constructor, so it must stay a constant.
		return "import_old_task_tag";
	}
}
