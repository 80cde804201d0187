package miui.mihome.resourcebrowser.controller.online;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;

import normerio.miui.drm.DrmManager;

/**
 * Decides whether a resource may be applied: a free one always, a paid one only with a rights file
 * that the DRM engine grants for good.
 */
public class DrmService {
    private final ResourceContext mResContext;

    public DrmService(ResourceContext resContext) {
        this.mResContext = resContext;
    }

    public boolean isResourceLegal(Resource resource) {
        if (resource.getProductPrice() <= 0) {
            return true;
        }
        File rights = new File(new ResourcePaths(resource, this.mResContext).getRightsPath());
        return rights.exists() && DrmManager.isPermanentRights(rights);
    }
}
