/*
 * Base for the formats a local controller loads and saves resources with. It keeps the context
 * given at construction and a hub listener that stays null until setListener; prepareScan is a
 * hook run before each folder scan and does nothing here.
 */
package miui.mihome.resourcebrowser.controller.local;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.model.Resource;

public abstract class ResourcePersister {

    protected ResourceContext context;
    protected ResourceControllerHub listener;

    public ResourcePersister(ResourceContext context) {
        this.context = context;
    }

    public void setListener(ResourceControllerHub listener) {
        this.listener = listener;
    }

    public void prepareScan() {
    }

    public abstract void save(File file, Resource resource) throws PersistenceException;

    public abstract Resource load(File file) throws PersistenceException;

}
