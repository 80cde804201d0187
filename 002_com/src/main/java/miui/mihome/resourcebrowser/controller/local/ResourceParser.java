package miui.mihome.resourcebrowser.controller.local;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;

/** Reads a resource from its meta file and writes it back, for one resource context. */
public abstract class ResourceParser extends ResourcePersister {
    public ResourceParser(ResourceContext context) {
        super(context);
    }

    @Override
    public void save(File file, Resource resource) throws PersistenceException {
        storeResource(file, resource);
    }

    @Override
    public Resource load(File file) throws PersistenceException {
        return loadResource(file);
    }

    public abstract Resource loadResource(File file) throws PersistenceException;

    public abstract void storeResource(File file, Resource resource) throws PersistenceException;
}
