package miui.mihome.resourcebrowser.controller.online;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;

import normerio.miui.drm.DrmManager;

/**
 * Decides whether a resource may be applied: a free one always, a paid one only with a rights file
 * that the DRM engine grants for good. The rights file of a paid resource comes from the store.
 */
public class DrmService {
    private final ResourceContext mResContext;

    public DrmService(ResourceContext resContext) {
        this.mResContext = resContext;
    }

    /**
     * Asks the store for the signed-in account's rights to the resource and keeps them as its
     * rights file: 0 when the store gave them, 3 when the store cannot be reached, 4 when it
     * refused.
     */
    public int checkAccount(Resource resource) {
        File rights = new File(new ResourcePaths(resource, this.mResContext).getRightsPath());
        try {
            InputStream in = NetworkHelper.fetch(new OnlineUrlFactory(this.mResContext).getDrmIssueUrl(resource.getProductId()));
            try {
                rights.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(rights);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return 0;
        } catch (HttpStatusException e) {
            return 4;
        } catch (IOException e) {
            return 3;
        }
    }

    public boolean isResourceLegal(Resource resource) {
        if (resource.getProductPrice() <= 0) {
            return true;
        }
        File rights = new File(new ResourcePaths(resource, this.mResContext).getRightsPath());
        return rights.exists() && DrmManager.isPermanentRights(rights);
    }
}
