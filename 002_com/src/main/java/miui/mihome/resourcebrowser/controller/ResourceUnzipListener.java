/*
 * Caches a file hash through ResourceHelper for each zip entry reported during extraction, keyed
 * by the entry's file name and extracted path.
 */
package miui.mihome.resourcebrowser.controller;

import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.util.ZipEntryListener;

class ResourceUnzipListener implements ZipEntryListener {
    final ResourceImporter importer;

    ResourceUnzipListener(ResourceImporter importer) {
        this.importer = importer;
    }

    @Override
    public void onZipEntry(String fileName, long size, String filePath) {
        ResourceHelper.cacheFileHash(fileName, filePath);
    }
}
