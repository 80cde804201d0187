/*
 * Finds downloaded resources waiting to be imported and imports them one by one. addItem records
 * the resource's online id with a null placeholder. loadPendingFiles scans the async import folder
 * for "<id>.mrm"/"<id>" pairs written before each download started. It deletes orphaned,
 * unreadable, missing-file or already-current pairs, leaves pairs whose download is still in
 * progress, and queues the rest as (resource, context) entries. runImport then walks pendingItems
 * in order: entries without a loaded pair are dropped, the others are imported, and the pair files
 * are deleted on success. pendingItems is guarded by its own lock, while doImport runs outside it.
 */
package miui.mihome.resourcebrowser.util;

import android.util.Pair;

import java.io.File;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.controller.local.DefaultContextParser;
import miui.mihome.resourcebrowser.controller.local.LegacyDataParser;
import miui.mihome.resourcebrowser.controller.local.PersistenceException;
import miui.mihome.resourcebrowser.controller.local.ContextPersister;
import miui.mihome.resourcebrowser.controller.local.ResourceParser;
import miui.mihome.resourcebrowser.model.Resource;

public class ResourceImportScanner extends ImportTask {
    /**
     * Maps online id to its loaded (resource, context). A null value marks an id that addItem
     * queued and no file pair has filled yet.
     */
    private Map<String, Pair<Resource, ResourceContext>> pendingImports = new HashMap<String, Pair<Resource, ResourceContext>>();
    final ResourceImportHandler importHandler;

    public ResourceImportScanner(ResourceImportHandler importHandler2, ResourceControllerHub controller) {
        super(importHandler2, controller);
        this.importHandler = importHandler2;
    }

    /**
     * Ids that are null are not entered in the map but still reach the superclass list. runImport
     * then finds no pair for them and drops them.
     */
    public void addItem(ResourceImportHandler$ResourceForImport resource) {
        if (resource.getOnlineId() != null) {
            this.pendingImports.put(resource.getOnlineId(), null);
        }
        super.addItem(resource);
    }

    /**
     * Matches by online id under the pendingItems lock, not by object identity.
     */
    public boolean containsResource(Resource resource) {
        synchronized (this.pendingItems) {
            for (ResourceImportHandler$ResourceForImport resourceForImport : this.pendingItems) {
                if (resourceForImport.getOnlineId().equals(resource.getOnlineId())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Resets the handler's async import state before the superclass load runs.
     */
    protected void beginLoad() {
        this.importHandler.resetAsyncImport();
        super.beginLoad();
    }

    protected void loadPendingFiles() {
        ResourceParser dataParser = new LegacyDataParser(this.importHandler.context);
        ContextPersister contextParser = new DefaultContextParser();
        File file = new File(this.importHandler.context.getAsyncImportFolder());
        // mkdirs makes sure the folder exists. listFiles still returns null if the directory
        // cannot be read, and then nothing is scanned.
        file.mkdirs();
        if (file.listFiles() != null) {
            for (File entry : file.listFiles()) {
                File meta;
                File data;
                String name = entry.getName();
                if (!name.equals(".import")) {
                    // Each resource is a pair of files: "<id>.mrm" (metadata) and "<id>" (context)
                    if (name.endsWith(".mrm")) {
                        // The folder string is joined by plain concatenation, so these paths match
                        // the ones the download handler built with new File(dir, name) only when
                        // the folder ends with a separator. Example: "abc.mrm" pairs with "abc".
                        data = new File(this.importHandler.context.getAsyncImportFolder() + name.substring(0, name.indexOf(".mrm")));
                        if (!data.exists()) {
                            // An .mrm file without its data file is deleted as an orphan.
                            entry.delete();
                            continue;
                        }
                        meta = entry;
                    } else {
                        meta = new File(this.importHandler.context.getAsyncImportFolder() + name + ".mrm");
                        if (!meta.exists()) {
                            // A data file without its .mrm file is deleted as well.
                            entry.delete();
                            continue;
                        }
                        data = entry;
                    }
                    ResourceContext context = null;
                    ResourceImportHandler$ResourceForImport resourceForImport = null;
                    try {
                        resourceForImport = new ResourceImportHandler$ResourceForImport(dataParser.loadResource(meta));
                        context = contextParser.load(data);
                    } catch (PersistenceException e) {
                        meta.delete();
                        data.delete();
                    }
                    if (resourceForImport != null && context != null) {
                        String id = resourceForImport.getOnlineId();
                        // Each pair is visited twice, once per file. After the first visit stores
                        // a non-null pair, this test skips the second, so the resource is queued
                        // only once.
                        if (!this.pendingImports.containsKey(id) || this.pendingImports.get(id) == null) {
                            // A download still in progress keeps its files untouched for a later
                            // scan.
                            if (this.importHandler.mResourceDownloadHandler.checkDownloaded(id)) {
                                continue;
                            } else if (!new File(resourceForImport.getDownloadPath()).exists()) {
                                meta.delete();
                                data.delete();
                            } else if (this.importHandler.isUpToDate(resourceForImport, meta)) {
                                meta.delete();
                                data.delete();
                            } else {
                                synchronized (this.pendingItems) {
                                    // Holding the lock keeps the list entry and its map pair
                                    // consistent for runImport.
                                    replaceInDataSet(resourceForImport);
                                    this.pendingImports.put(id, new Pair<Resource, ResourceContext>(resourceForImport, context));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Placeholders count too. runImport drops them without importing anything.
     */
    protected boolean needsImport() {
        return !this.pendingImports.isEmpty();
    }

    /**
     * Each pass walks pendingItems from the start under the lock, drops entries that have no
     * loaded pair, and takes the first entry that has one. The import itself runs unlocked. The
     * loop ends when a walk finds no importable entry.
     */
    protected void runImport() {
        ResourceContext resourceContext = null;
        Resource resource = null;
        while (true) {
            String onlineId;
            synchronized (this.pendingItems) {
                ListIterator<ResourceImportHandler$ResourceForImport> iterator = this.pendingItems.listIterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        onlineId = null;
                        break;
                    }
                    onlineId = iterator.next().getOnlineId();
                    Pair<Resource, ResourceContext> resourceContextPair = this.pendingImports.get(onlineId);
                    if (resourceContextPair != null) {
                        resource = resourceContextPair.first;
                        resourceContext = resourceContextPair.second;
                        break;
                    }
                    this.pendingImports.remove(onlineId);
                    iterator.remove();
                }
            }
            if (onlineId == null) {
                return;
            }
            this.importHandler.notifyStartImportResource(resource);
            // Runs without the lock, so other threads can add items during a long import.
            boolean isSucceed = this.controller.getImporter().doImport(resource, resourceContext);
            synchronized (this.pendingItems) {
                // The pair holds the same object that replaceInDataSet put in the list, so it is
                // removed by equality. If it is not found, the next pass still drops it, because
                // its map key is gone.
                this.pendingItems.remove(resource);
                this.pendingImports.remove(onlineId);
            }
            if (isSucceed) {
                // The pair files are deleted only on success. After a failure they stay in the
                // folder, and a later scan can queue them again.
                File parserMetaFile = new File(resourceContext.getAsyncImportFolder() + resource.getOnlineId() + ".mrm");
                File parserDataFile = new File(resourceContext.getAsyncImportFolder() + resource.getOnlineId());
                if (parserMetaFile.exists()) {
                    parserMetaFile.delete();
                }
                if (parserDataFile.exists()) {
                    parserDataFile.delete();
                }
                this.importHandler.notifyImportResourceSuccessful(resource);
            } else {
                this.importHandler.notifyImportResourceFail(resource);
            }
        }
    }

    protected String getTaskTag() {
        return "import_new_download_task_tag";
    }

    /**
     * Removes every entry with the same online id, then appends, so the entry moves to the end.
     * Callers hold the pendingItems lock.
     */
    protected void replaceInDataSet(ResourceImportHandler$ResourceForImport resourceForImport) {
        ListIterator<ResourceImportHandler$ResourceForImport> iterator = this.pendingItems.listIterator();
        while (iterator.hasNext()) {
            if (iterator.next().getOnlineId().equals(resourceForImport.getOnlineId())) {
                iterator.remove();
            }
        }
        this.pendingItems.add(resourceForImport);
    }
}
