/*
 * Keeps one import handler per resource code and runs imports on a background AsyncTask.
 * importResource, or a finished download, queues an online id on the online scanner and asks for
 * an import. The import loop runs each processor in turn: the online scanner first, then the local
 * importer. Flags guarded by stateLock allow only one loop at a time, and a request arriving
 * mid-run marks a rerun instead of starting a second task. Listeners and observers live in
 * separately locked lists and hear about state and per-resource progress.
 */
package miui.mihome.resourcebrowser.util;

import android.os.PowerManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import miui.mihome.cache.FileTreeCache;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.controller.BaseResourceController;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.model.Resource;

public class ResourceImportHandler extends BaseResourceController implements ResourcePaths, ResourceDownloadCallback {
    /**
     * The synchronized map makes the unlocked first read in getInstance consistent with writes
     * made under the class lock.
     */
    private static Map<String, ResourceImportHandler> instances;
    /**
     * Guards importing and reimportRequested together, so the check in tryBeginImport and the exit
     * in runImportLoop cannot interleave.
     */
    protected Object stateLock;
    /**
     * Set when an import with rerun is requested during a pass. Any number of such requests during
     * one pass collapse into a single extra pass.
     */
    protected boolean reimportRequested;
    protected boolean importing;
    protected List<ImportListener> listeners;
    protected List<ImportObserver> observers = new ArrayList<ImportObserver>();
    protected FileTreeCache downloadCache;
    protected FileTreeCache asyncImportCache;
    protected ResourceDownloadHandler mResourceDownloadHandler;
    protected ResourceImportScanner onlineImporter;
    protected OldImportTask localImporter;
    /**
     * Holds a downloadPath and importState pair that updateImportState writes together.
     */
    public ImportItem importStatus;
    PowerManager.WakeLock mWakeLock;
    /**
     * Counts outstanding acquire calls under the download handler's lock; release keeps it from
     * going below zero.
     */
    protected int suspendCount;
    /**
     * List order is run order: the online scanner runs before the local importer.
     */
    private List<ImportTask> processors;

    static {
        instances = Collections.synchronizedMap(new HashMap<String, ResourceImportHandler>());
    }

    protected ResourceImportHandler(final ResourceContext resourceContext) {
        super(resourceContext);
        this.stateLock = new Object();
        this.listeners = new ArrayList<ImportListener>();
        this.downloadCache = new FileTreeCache();
        this.asyncImportCache = new FileTreeCache();
        // The download handler reports finished downloads back to this handler through the
        // ResourceDownloadCallback methods.
        this.mResourceDownloadHandler = new ResourceDownloadHandler(ResourceBrowser.getInstance().getApplicationContext(), resourceContext);
        this.mResourceDownloadHandler.setResultListener(this);
        // The import tasks take the controller when they are made, so it is set first.
        this.setManager(this.createController(resourceContext));
        // Also fills onlineImporter and localImporter, which queueImport and the import loop use.
        this.processors = this.createProcessors();
        this.importStatus = this.createImportStatus();
        final PowerManager powerManager = (PowerManager) ResourceBrowser.getInstance().getApplicationContext().getSystemService("power");
        this.mWakeLock = powerManager.newWakeLock(268435462, "Resource Import Tag");
    }

    /**
     * Checks the map first without the class lock. Creation happens under the class lock with a
     * second check, so only one handler is built for each resource code.
     */
    public static ResourceImportHandler getInstance(final ResourceContext resourceContext) {
        final String resourceCode = resourceContext.getResourceCode();
        if (ResourceImportHandler.instances.get(resourceCode) == null) {
            synchronized (ResourceImportHandler.class) {
                if (ResourceImportHandler.instances.get(resourceCode) == null) {
                    final ResourceImportHandler value = new ResourceImportHandler(resourceContext);
                    // Gives the new handler a fresh ResourceControllerHub as manager after
                    // construction.
                    value.setManager(new ResourceControllerHub(resourceContext));
                    ResourceImportHandler.instances.put(resourceCode, value);
                }
            }
        }
        // Reads the map again so a handler created by another thread is the one returned.
        return ResourceImportHandler.instances.get(resourceCode);
    }

    protected ImportItem createImportStatus() {
        return new ImportItem();
    }

    protected ResourceControllerHub createController(final ResourceContext resourceContext) {
        return new ResourceControllerHub(resourceContext);
    }

    public void addListener(final ImportListener importListener) {
        synchronized (this.listeners) {
            if (importListener != null) {
                this.listeners.add(importListener);
            }
        }
    }

    public void removeListener(final ImportListener importListener) {
        synchronized (this.listeners) {
            if (importListener != null) {
                this.listeners.remove(importListener);
            }
        }
    }

    /**
     * Listeners hear onAllDone and observers onImportStateChange. Each list is held locked while
     * it is walked.
     */
    public void notifyStateChanged() {
        synchronized (this.listeners) {
            for (final ImportListener importListener : this.listeners) {
                importListener.onAllDone();
            }
        }
        synchronized (this.observers) {
            for (final ImportObserver observer : this.observers) {
                observer.onImportStateChange();
            }
        }
    }

    public void addImportObserver(final ImportObserver observer) {
        synchronized (this.observers) {
            if (observer != null) {
                this.observers.add(observer);
            }
        }
    }

    public void removeImportObserver(final ImportObserver observer) {
        synchronized (this.observers) {
            this.observers.remove(observer);
        }
    }

    public void notifyStartImportResource(final Resource resource) {
        synchronized (this.observers) {
            for (final ImportObserver observer : this.observers) {
                observer.onStartImportResource(this, resource);
            }
        }
    }

    public void notifyImportResourceSuccessful(final Resource resource) {
        synchronized (this.observers) {
            for (final ImportObserver observer : this.observers) {
                observer.onImportResourceSuccessful(this, resource);
            }
        }
    }

    public void notifyImportResourceFail(final Resource resource) {
        synchronized (this.observers) {
            for (final ImportObserver observer : this.observers) {
                observer.onImportResourceFail(this, resource);
            }
        }
    }

    /**
     * notifyResourceAdded, notifyResourceRemoved and notifyResourceUpdated call onImportStarted,
     * onImportFinished and onImportFailed respectively, each passing the shared importStatus.
     */
    public void notifyResourceAdded(final Resource resource) {
        synchronized (this.listeners) {
            for (final ImportListener importListener : this.listeners) {
                importListener.onImportStarted(this.importStatus, resource);
            }
        }
    }

    public void notifyResourceRemoved(final Resource resource) {
        synchronized (this.listeners) {
            for (final ImportListener importListener : this.listeners) {
                importListener.onImportFinished(this.importStatus, resource);
            }
        }
    }

    protected void notifyResourceUpdated(final Resource resource) {
        synchronized (this.listeners) {
            for (final ImportListener importListener : this.listeners) {
                importListener.onImportFailed(this.importStatus, resource);
            }
        }
    }

    public void startImportTask(final boolean b) {
        // Only the caller that switches importing on starts a task; other requests at most mark a
        // rerun.
        if (this.tryBeginImport(b)) {
            new ResourceImportTask(this).execute(new Void[0]);
        }
    }

    public void acquire() {
        synchronized (this.mResourceDownloadHandler) {
            // The first acquire registers the receiver and later ones only count. For example,
            // acquire, acquire, release leaves the count at 1 with the receiver still registered.
            if (this.suspendCount == 0) {
                this.mResourceDownloadHandler.registerDownloadReceiver();
            }
            ++this.suspendCount;
        }
    }

    public void release() {
        synchronized (this.mResourceDownloadHandler) {
            // A release at zero leaves the count at zero and unregisters again.
            if (this.suspendCount > 0) {
                --this.suspendCount;
            }
            if (this.suspendCount == 0) {
                this.mResourceDownloadHandler.unregisterDownloadReceiver();
            }
        }
    }

    final void runImportLoop() {
        // Each pass runs all processors. importing is cleared under the same lock where
        // tryBeginImport reads it, so a concurrent request either gets a rerun here or finds
        // importing false and starts a new task.
        while (true) {
            if (this.processors != null) {
                final Iterator<ImportTask> iterator = this.processors.iterator();
                while (iterator.hasNext()) {
                    iterator.next().run();
                }
            }
            // Run another pass if a new import was requested while this one was running.
            synchronized (this.stateLock) {
                if (!this.reimportRequested) {
                    this.importing = false;
                    return;
                }
                // Consumes the request before running one more pass.
                this.reimportRequested = false;
            }
        }
    }

    protected List<ImportTask> createProcessors() {
        final ArrayList<ImportTask> list = new ArrayList<ImportTask>();
        list.add(this.onlineImporter = this.createOnlineImporter());
        list.add(this.localImporter = this.createLocalImporter());
        return list;
    }

    protected ResourceImportScanner createOnlineImporter() {
        return new ResourceImportScanner(this, this.manager);
    }

    protected OldImportTask createLocalImporter() {
        return new OldImportTask(this, this.manager);
    }

    protected boolean tryBeginImport(final boolean reimportRequested) {
        final boolean b = true;
        final boolean b2 = false;
        boolean importing;
        synchronized (this.stateLock) {
            // Trace: when idle, importing is set and true is returned. When running and asked with
            // true, a rerun is marked and false is returned. When running and asked with false,
            // false is returned with nothing changed.
            if (this.importing) {
                if (reimportRequested) {
                    this.reimportRequested = true;
                }
                importing = b2;
            } else {
                this.importing = true;
                importing = b;
            }
        }
        return importing;
    }

    public boolean isResourceImported(final Resource resource) {
        final Iterator<ImportTask> iterator = this.processors.iterator();
        boolean b;
        while (true) {
            b = false;
            if (!iterator.hasNext()) {
                return b;
            }
            // Returns true as soon as any processor reports the resource queued, and false when
            // none does.
            if (!iterator.next().isQueued(resource)) {
                continue;
            }
            b = true;
            return b;
        }
    }

    protected boolean isFileCurrent(final String pathname, final File file) {
        // The index file path is the index folder followed by the given name.
        final String string = this.context.getIndexFolder() + pathname;
        final File file2 = new File(string);
        if (file != null && file2.exists()) {
            // For example, a file modified at 100 with an index modified at 200 counts as current;
            // at 300 it does not. Without a file, only the index's existence counts.
            return file.lastModified() < file2.lastModified();
        }
        return file2.exists();
    }

    public boolean isResourceAvailable(final Resource resource) {
        final Iterator<ImportTask> iterator = this.processors.iterator();
        boolean b;
        while (true) {
            b = false;
            if (!iterator.hasNext()) {
                return b;
            }
            // Returns true as soon as any processor contains the resource.
            if (!iterator.next().containsResource(resource)) {
                continue;
            }
            b = true;
            return b;
        }
    }

    /**
     * Failed downloads are ignored; only successful ones start an import.
     */
    @Override
    public void onDownloadFailed(final String s, final String s2) {
    }

    final void resetAsyncImport() {
        // Makes sure every working folder exists, then hands the async import folder to
        // asyncImportCache.getDirectory.
        this.prepareFolders();
        this.asyncImportCache.getDirectory(this.context.getAsyncImportFolder());
    }

    public boolean hasCachedDownloads() {
        final String downloadFolder = this.context.getDownloadFolder();
        // Returns true only if the download folder exists and downloadCache reports it outdated.
        return new File(downloadFolder).exists() && this.downloadCache.isOutdated(downloadFolder);
    }

    protected void resetDownloadCache() {
        this.prepareFolders();
        this.downloadCache.getDirectory(this.context.getDownloadFolder());
    }

    private void prepareFolders() {
        this.ensureDirectory(this.context.getDownloadFolder());
        this.ensureDirectory(this.context.getAsyncImportFolder());
        // A ".temp/" subfolder inside the download folder is created along with the others.
        this.ensureDirectory(this.context.getDownloadFolder() + ".temp/");
        this.ensureDirectory(this.context.getMetaFolder());
        this.ensureDirectory(this.context.getBuildInImageFolder());
        this.ensureDirectory(this.context.getRightsFolder());
        this.ensureDirectory(this.context.getContentFolder());
    }

    private void ensureDirectory(final String pathname) {
        final File file = new File(pathname);
        // A plain file sitting on the path is deleted first so mkdirs can make the directory; an
        // existing directory is left untouched.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        file.mkdirs();
    }

    public void importResource(final String s) {
        this.queueImport(s);
        // Asks with rerun set, so an id queued during a running pass is handled by one more pass.
        this.startImportTask(true);
    }

    public int getImportState() {
        return this.importStatus.importState;
    }

    public String getImportMessage() {
        return this.importStatus.downloadPath;
    }

    final void updateImportState(final String downloadPath, final int importState) {
        // Both fields are written under importStatus's lock so they change together; notification
        // runs after the lock is released.
        synchronized (this.importStatus) {
            this.importStatus.downloadPath = downloadPath;
            this.importStatus.importState = importState;
        }
        this.notifyStateChanged();
    }

    public void queueImport(final String s) {
        // The wrapper carries only the online id and starts in state 0.
        final ResourceImportHandler$ResourceForImport resourceForImport = new ResourceImportHandler$ResourceForImport();
        resourceForImport.setOnlineId(s);
        this.onlineImporter.addItem(resourceForImport);
    }

    @Override
    public void onDownloadSuccessful(final String s, final String s2) {
        // The second argument, the online id, is imported right away.
        this.importResource(s2);
    }

    public boolean isUpToDate(final Resource resource, final File file) {
        boolean isFileCurrent = false;
        final String downloadPath = resource.getDownloadPath();
        // With no download path the result is false.
        if (downloadPath != null) {
            final String fileHash = ResourceHelper.getFileHash(downloadPath);
            // With a stored hash, the file hash must match it and the index entry named by that
            // hash must be current. For example, stored "a" with file hash "b" gives false.
            // Without a stored hash, only currency is checked.
            if (!TextUtils.isEmpty(resource.getHash())) {
                if (fileHash.equals(resource.getHash()) && this.isFileCurrent(fileHash, file)) {
                    isFileCurrent = true;
                }
                return isFileCurrent;
            }
            isFileCurrent = this.isFileCurrent(fileHash, file);
        }
        return isFileCurrent;
    }
}
