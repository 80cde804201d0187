package miui.mihome.resourcebrowser.controller;

import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;

/**
 * Controller for resources kept on the device. Subclasses supply the lookups, the updating and the
 * removal of a resource.
 */
public abstract class LocalResourceController extends BaseResourceController {
    public LocalResourceController(ResourceContext resourceContext) {
        super(resourceContext);
    }

    public abstract List<Resource> getAllResources(boolean refresh);

    public abstract List<Resource> getResources();

    public abstract Resource getResourceByOnlineId(String code);

    public abstract List<Resource> findResources(String category);

    public abstract boolean removeResource(Resource resource);

    public abstract boolean updateResource(Resource resource);
}
