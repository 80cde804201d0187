package miui.mihome.resourcebrowser.controller;

import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.util.UnzipListener;

/**
 * Unzip listener that the importer passes to ResourceHelper.unzip.
 */
class ResourceUnzipCallback implements UnzipListener {
    final ResourceImporter importer;

    ResourceUnzipCallback(ResourceImporter resourceImporter) {
        this.importer = resourceImporter;
    }

    /**
     * Only the two paths are forwarded; the size is not used here.
     */
    @Override
    public void onResourceReady(String alternateResourcePath, long size, String descriptionResourcePath) {
        ResourceHelper.handleUnzippedEntry(alternateResourcePath, descriptionResourcePath);
    }
}
