package miui.mihome.resourcebrowser.controller.local;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;

/** Reads a resource from its meta file and writes it back, for one resource context. */
public abstract class ResourceParser {
    protected ResourceContext context;

    public ResourceParser(ResourceContext context) {
        this.context = context;
    }

    public abstract Resource loadResource(File file) throws PersistenceException;

    public abstract void storeResource(File file, Resource resource) throws PersistenceException;
}
