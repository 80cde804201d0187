/*
 * Imports the .mtz files lying directly in /data/media/theme/, then writes a .import marker
 * directory that stops later scans. needsLoad allows a scan only while that marker is absent.
 * loadPendingFiles queues each file that ThemeImportHandler reports as not up to date. runImport
 * imports the queue through importer.manager's importer and reports start, success or failure back
 * to the handler. endLoad (when the queue is empty) and endImport both create the marker.
 */
package com.android.thememanager.importer;

import com.android.thememanager.controller.ThemeImportHandler;
import java.io.File;
import java.util.ListIterator;

import ming.util.MiuiFileUtils;

import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.util.ResourceImportHandler$ResourceForImport;
import miui.mihome.task.StorageEnv;

public class SdcardImportTask extends miui.mihome.resourcebrowser.util.ImportTask {

    final ThemeImportHandler importer;

    public SdcardImportTask(ThemeImportHandler importer, ResourceControllerHub controllerHub) {
        super(importer, controllerHub);
        this.importer = importer;
    }

    @Override
    protected boolean needsLoad() {
        // A scan needs mounted external storage, an existing theme folder and no .import marker.
        return StorageEnv.isExternalMounted() && new File("/data/media/theme/").exists()
                && !new File("/data/media/theme/.import").exists();
    }

    @Override
    protected void loadPendingFiles() {
        File sdcardRoot = new File("/data/media/theme/");
        // Only regular files ending in .mtz are considered; subdirectories are not searched.
        for (File child : sdcardRoot.listFiles()) {
            if (!child.isDirectory() && child.getName().endsWith(".mtz")) {
                ResourceImportHandler$ResourceForImport resource = new ResourceImportHandler$ResourceForImport();
                resource.setDownloadPath(child.getAbsolutePath());
                // isUpToDate is called with a null second argument, and only files it reports as
                // not up to date are queued.
                if (!importer.isUpToDate(resource, null)) {
                    pendingItems.add(resource);
                }
            }
        }
    }

    @Override
    protected void endLoad() {
        // An empty queue makes needsImport return false, so the marker is written here instead of
        // after an import.
        if (pendingItems.isEmpty()) {
            createImportDirectory();
        }
        super.endLoad();
    }

    @Override
    protected boolean needsImport() {
        return !pendingItems.isEmpty();
    }

    @Override
    protected void runImport() {
        // Each item is removed after its outcome is reported, whether it succeeded or failed, so
        // the queue ends empty and failed items are not retried by this pass.
        ListIterator<ResourceImportHandler$ResourceForImport> iterator = pendingItems.listIterator();
        while (iterator.hasNext()) {
            ResourceImportHandler$ResourceForImport resource = iterator.next();
            importer.onImportStarted(resource);
            if (importer.manager.getImporter().importResource(resource)) {
                importer.onImportSucceeded(resource);
            } else {
                importer.onImportFailed(resource);
            }
            iterator.remove();
        }
    }

    @Override
    protected void endImport() {
        // The marker is written after every import pass, whatever the individual results were.
        createImportDirectory();
        super.endImport();
    }

    /**
     * Creates .import, then sets permissions on its parent, which is /data/media/theme/ itself.
     */
    private void createImportDirectory() {
        // mkdir's result is ignored, so calling this when .import already exists changes nothing.
        new File("/data/media/theme/.import").mkdir();
        // 508 is octal 0774
        MiuiFileUtils.setPermissions(new File("/data/media/theme/.import").getParent(), 508, -1, -1);
    }

    @Override
    protected String getTaskTag() {
        return "import_data_task_tag";
    }


}
