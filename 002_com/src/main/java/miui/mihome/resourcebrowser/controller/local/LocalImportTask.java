/*
 * Imports a resource into local storage on a background thread, with a mode key and an argument as
 * its parameters. In online-id mode it asks the online controller for the resource, or else
 * reloads a pending import saved in the async import folder as a data file and a context file. In
 * path mode it copies the given file into the download folder. Both modes first look in the index
 * folder for an entry named by the file's hash and skip resources already imported. All of the
 * work runs under one static lock, so imports from every instance of the task run one at a time.
 */
package miui.mihome.resourcebrowser.controller.local;

import java.io.File;

import com.miui.home.prefs.ShellUtils;

import miui.mihome.async.AsyncTaskBase;
import miui.mihome.task.FileOps;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.StoragePaths;
import miui.mihome.resourcebrowser.controller.ResourceController;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class LocalImportTask extends AsyncTaskBase<String, Integer, Resource> implements StoragePaths {
    /**
     * Mode keys expected as the first parameter of doInBackground; the second parameter is the
     * online id or the source file path.
     */
    public static String IMPORT_BY_ONLINE_ID;
    public static String IMPORT_BY_PATH;
    /**
     * One lock object shared by every instance, so only one import body runs at a time.
     */
    private static Object sObject;
    private ResourceContextParser mContextParser;
    private ResourceParser mDataParser;
    private ResourceContext mResContext;
    private ResourceController mResController;

    static {
        sObject = new Object();
        IMPORT_BY_ONLINE_ID = "import_by_online_id";
        IMPORT_BY_PATH = "import_by_path";
    }

    /**
     * The passed context only configures the data parser; the folders and the controller come from
     * the browser's current context and controller when the task is built.
     */
    public LocalImportTask(ResourceContext resourceContext, String str) {
        super(str);
        this.mResContext = ResourceBrowser.getInstance().getCurrentResourceContext();
        this.mResController = ResourceBrowser.getInstance().getCurrentController();
        this.mDataParser = new DefaultResourceDataParser(resourceContext);
        this.mContextParser = new DefaultContextParser();
    }

    @Override
    protected boolean hasEquivalentRunningTasks() {
        return false;
    }

    @Override
    protected Resource doInBackground(String... strArr) {
        Resource resource = null;
        // Self-describing contexts are skipped before the lock is taken, so the task returns null
        // without creating any folders.
        if (this.mResContext.isSelfDescribing()) {
            return resource;
        }
        synchronized (sObject) {
            // Missing or empty parameters fall through to the final return with a null result.
            if (strArr != null && strArr.length != 0) {
                File file = new File(this.mResContext.getAsyncImportFolder());
                File file2 = new File(this.mResContext.getDownloadFolder());
                File file3 = new File(this.mResContext.getContentFolder());
                File file4 = new File(this.mResContext.getIndexFolder());
                // All four working folders are created up front, so the copy, the index check and
                // the pending-file reads find existing directories; mkdirs leaves folders that
                // already exist as they are.
                file2.mkdirs();
                file3.mkdirs();
                file4.mkdirs();
                file.mkdirs();
                Resource resource2;
                ResourceContext resourceContext;
                if (strArr[0].equals(IMPORT_BY_ONLINE_ID)) {
                    String str = strArr[1];
                    // A successful online lookup uses the task's own context; otherwise the
                    // pending data and context files are read back from the async import folder.
                    resource2 = this.mResController.getOnlineController().getResource(str);
                    // A pending import is kept as "<id>.mrm" (resource data) and "<id>" (its context)
                    File metaFile = new File(this.mResContext.getAsyncImportFolder() + str + ".mrm");
                    File contextFile = new File(this.mResContext.getAsyncImportFolder() + str);
                    if (resource2 == null) {
                        resourceContext = null;
                        try {
                            if (metaFile.exists() && !metaFile.isDirectory()) {
                                resource2 = this.mDataParser.loadResource(metaFile);
                            }
                            if (contextFile.exists() && !contextFile.isDirectory()) {
                                resourceContext = this.mContextParser.parseContext(contextFile);
                            }
                        } catch (PersistenceException e) {
                            // A parse failure deletes both pending files so a broken pair is not
                            // read again; any resource loaded before the failure is then dropped
                            // below, because resourceContext is still null.
                            if (metaFile.exists()) {
                                metaFile.delete();
                            }
                            if (contextFile.exists()) {
                                contextFile.delete();
                            }
                        }
                    } else {
                        resourceContext = this.mResContext;
                    }
                    // This mode needs both the resource and its context; if either is missing,
                    // both are cleared and the task returns null.
                    if (resource2 != null && resourceContext != null) {
                        // A hash already present in the index means the file was imported before,
                        // so the pending files are removed and nothing is imported.
                        if (checkResourceImported(ResourceHelper.getFileHash(resource2.getDownloadPath()))) {
                            if (metaFile != null) {
                                metaFile.delete();
                            }
                            if (contextFile != null) {
                                contextFile.delete();
                            }
                            resourceContext = null;
                            resource2 = null;
                        }
                    } else {
                        resourceContext = null;
                        resource2 = null;
                    }
                } else if (strArr[0].equals(IMPORT_BY_PATH)) {
                    String str = strArr[1];
                    resourceContext = null;
                    // Path mode hashes the source file itself; a new file is copied into the
                    // download folder under its own file name, for example song.mp3 becomes the
                    // download folder path followed by song.mp3, and is wrapped in a bare Resource
                    // with only that path and no context.
                    if (checkResourceImported(ResourceHelper.getFileHash(str))) {
                        resource2 = null;
                    } else {
                        String str2 = this.mResContext.getDownloadFolder() + FileOps.getFileName(str);
                        ShellUtils.copyFile(str, str2);
                        resource2 = new Resource();
                        resource2.setDownloadPath(str2);
                    }
                } else {
                    resourceContext = null;
                    resource2 = null;
                }
                // Online-id imports go through the two-argument importer with their context and,
                // on success, remove the pending files named by strArr[1]; path imports use the
                // one-argument importer. The resource is returned only when the importer reports
                // success.
                if (resource2 != null) {
                    if (resourceContext != null) {
                        if (this.mResController.getImporter().importResource(resource2, resourceContext)) {
                            File file5 = new File(this.mResContext.getAsyncImportFolder() + strArr[1] + ".mrm");
                            File file6 = new File(this.mResContext.getAsyncImportFolder() + strArr[1]);
                            if (file5.exists()) {
                                file5.delete();
                            }
                            if (file6.exists()) {
                                file6.delete();
                            }
                            resource = resource2;
                        }
                    } else if (this.mResController.getImporter().importResource(resource2)) {
                        resource = resource2;
                    }
                }
            }
        }
        return resource;
    }

    // The index folder holds one entry per imported resource, named by its file hash
    private boolean checkResourceImported(String hash) {
        // Returns true only when the index folder exists and holds an entry whose name equals the
        // hash exactly; a missing folder counts as not imported, and the check scans every entry
        // in turn.
        File file = new File(this.mResContext.getIndexFolder());
        if (file != null && file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File indexFile : files) {
                if (indexFile.getName().equals(hash)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
