/*
 * Zip entry listener: for each entry reported to onZipEntry, it passes the first and third
 * arguments to ResourceHelper.cacheFileHash and ignores the size.
 */
package miui.mihome.resourcebrowser.controller;

import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.util.ZipEntryListener;

class ResourceUnzipCallback implements ZipEntryListener {
    final ResourceImporter importer;

    ResourceUnzipCallback(ResourceImporter resourceImporter) {
        this.importer = resourceImporter;
    }

    @Override
    public void onZipEntry(String alternateResourcePath, long size, String descriptionResourcePath) {
        ResourceHelper.cacheFileHash(alternateResourcePath, descriptionResourcePath);
    }
}
