/*
 * Loads the owner's list of pending resource imports as an array for ListLoadTask. The list is
 * stored in owner2.pendingImports, so it is kept between loads. The first load takes a snapshot of
 * the importer's entries whose importState is not 4. Each later load only removes entries the
 * importer no longer returns and never adds new ones. The returned array keeps the list order.
 */
package com.android.thememanager.activity;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import com.android.thememanager.importer.ResourceImporter;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceImportHandler$ResourceForImport;
import miui.mihome.resourcebrowser.widget.ListLoadTask;

public class ImportedResourceAdapter extends ListLoadTask {
    final BindNewTask owner2;

    protected ImportedResourceAdapter(BindNewTask owner) {
        super(owner);
        this.owner2 = owner;
    }

    @Override
    protected int getMode() {
        return 0;
    }

    @Override
    protected Resource[] loadSingle() {
        List<ResourceImportHandler$ResourceForImport> allImports = ResourceImporter.getInstance().getImportedResources();
        ListIterator<ResourceImportHandler$ResourceForImport> importIterator;
        ResourceImportHandler$ResourceForImport resource;
        // A null list means no load has run yet for this owner.
        if (this.owner2.pendingImports == null) {
            // First load: keep every import that has not reached state 4
            this.owner2.pendingImports = new ArrayList<>();
            importIterator = allImports.listIterator();
            while (importIterator.hasNext()) {
                resource = importIterator.next();
                if (resource.importState != 4) {
                    this.owner2.pendingImports.add(resource);
                }
            }
        } else {
            // Later loads: drop entries no longer known to the importer
            importIterator = this.owner2.pendingImports.listIterator();
            // Removal goes through the iterator, so the list can shrink during the walk without a
            // ConcurrentModificationException.
            while (importIterator.hasNext()) {
                if (!allImports.contains(importIterator.next())) {
                    importIterator.remove();
                }
            }
        }
        // An empty list gives an empty array, never null.
        return this.owner2.pendingImports.toArray(new ResourceImportHandler$ResourceForImport[0]);
    }
}
