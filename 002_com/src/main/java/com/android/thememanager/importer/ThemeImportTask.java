/*
 * Imports theme packages that callers queue through addItem; it has no scanning phase, because
 * needsLoad always returns false. runImport drains the queue. A path that still exists is imported
 * through the handler's manager; every item ends with onImportSucceeded or onImportFailed plus a
 * completion broadcast carrying its local id and result. The apkImport flag chooses the broadcast
 * action and is cleared by the first broadcast that reads it.
 */
package com.android.thememanager.importer;

import com.android.thememanager.controller.ThemeImportHandler;
import android.content.Intent;

import java.io.File;
import java.util.Iterator;
import java.util.ListIterator;

import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceImportHandler$ResourceForImport;

public class ThemeImportTask extends miui.mihome.resourcebrowser.util.ImportTask {

    final ThemeImportHandler importer;

    /**
     * Set by setApkImport and reset by the next broadcast, so only the first result after it is
     * set uses the APK action.
     */
    private boolean apkImport = false;

    public ThemeImportTask(ThemeImportHandler importer, ResourceControllerHub controllerHub) {
        super(importer, controllerHub);
        this.importer = importer;
    }

    public void setApkImport(boolean apkImport) {
        this.apkImport = apkImport;
    }

    @Override
    public boolean containsResource(Resource resource) {
        // Synchronizes on pendingItems while iterating; an item matches when its download path
        // equals the resource's download path.
        synchronized (pendingItems) {
            Iterator<ResourceImportHandler$ResourceForImport> iterator = pendingItems.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getDownloadPath().equals(resource.getDownloadPath()))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void addItem(ResourceImportHandler$ResourceForImport item) {
        super.addItem(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected boolean needsLoad() {
        return false;
    }

    @Override
    protected boolean needsImport() {
        return !pendingItems.isEmpty();
    }

    @Override
    protected void runImport() {
        // Each item is removed once its result has been broadcast, whatever the outcome, so the
        // queue is empty when the loop finishes.
        ListIterator<ResourceImportHandler$ResourceForImport> iterator = pendingItems.listIterator();
        while (iterator.hasNext()) {
            ResourceImportHandler$ResourceForImport resource = iterator.next();
            // A queued path whose file no longer exists is reported as failed without
            // onImportStarted being called.
            if (new File(resource.getDownloadPath()).exists()) {
                importer.onImportStarted(resource);
                if (importer.manager.getImporter().importResource(resource)) {
                    importer.onImportSucceeded(resource);
                    sendImportCompletedBroadcast(resource, true);
                } else {
                    importer.onImportFailed(resource);
                    sendImportCompletedBroadcast(resource, false);
                }
            } else {
                importer.onImportFailed(resource);
                sendImportCompletedBroadcast(resource, false);
            }
            iterator.remove();
        }
    }

    @Override
    protected String getTaskTag() {
        return "import_sdcard_task_tag";
    }

    private void sendImportCompletedBroadcast(Resource resource, boolean result) {
        Intent intent = new Intent();
        // Example: after setApkImport(true) with two queued items, the first broadcast uses the
        // APK action and the second the plain action, because the flag is cleared here.
        if (apkImport) {
            intent.setAction("miui.intent.extra.MIHOME_THEME_APK_IMPORT_COMPLETED_ACTION");
            apkImport = false;
        } else {
            intent.setAction("miui.intent.extra.MIHOME_THEME_IMPORT_COMPLETED_ACTION");
        }
        // Receivers read the local id and a boolean success value under the handler's key
        // constants.
        intent.putExtra(ThemeImportHandler.IMPORT_THEME_LOCALID_KEY, resource.getLocalId());
        intent.putExtra(ThemeImportHandler.IMPORT_RESULT_KEY, result);
        ResourceBrowser.getInstance().getApplicationContext().sendBroadcast(intent);
    }
}
