/*
 * Receives the start, finish or failure of each import with its item and resource, then one call
 * when all are done.
 */
package miui.mihome.resourcebrowser.util;

import miui.mihome.resourcebrowser.model.Resource;

public interface ImportListener{
	public void onImportStarted(ImportItem item, Resource resource);
	public void onImportFinished(ImportItem item, Resource resource);
	public void onImportFailed(ImportItem item, Resource resource);
	public void onAllDone();
}
