package miui.mihome.resourcebrowser.util;

import miui.mihome.resourcebrowser.model.Resource;

/** Told by a ResourceImportHandler how the import of each downloaded resource goes. */
public interface ImportObserver {
    void onImportStateChange();

    void onStartImportResource(ResourceImportHandler importer, Resource resource);

    void onImportResourceSuccessful(ResourceImportHandler importer, Resource resource);

    void onImportResourceUpdate(ResourceImportHandler importer, Resource resource);

    void onImportResourceFail(ResourceImportHandler importer, Resource resource);
}
