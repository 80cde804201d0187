package miui.mihome.resourcebrowser.controller;

import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;

/**
 * Controller for resources kept on the device. Subclasses supply the lookups and the deletable and
 * usable checks.
 */
public abstract class LocalResourceController extends BaseResourceController {
    public LocalResourceController(ResourceContext resourceContext) {
        super(resourceContext);
    }

    public abstract List<Resource> getAllResources(boolean refresh);

    public abstract List<Resource> getCachedResources();

    public abstract Resource getResourceByCode(String code);

    public abstract List<Resource> getResourcesByCategory(String category);

    public abstract boolean isDeletable(Resource resource);

    public abstract boolean isUsable(Resource resource);
}
