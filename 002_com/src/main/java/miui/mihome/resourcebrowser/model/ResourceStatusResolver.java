/*
 * Works out whether a resource is local, online or both, and joins it with its counterpart from
 * the other side so both share one status object. Outside a self-describing context, it creates a
 * status from the ids when none exists. It then finds the matching local and online resources
 * through the controller hub and merges their properties both ways. In a self-describing context,
 * the resource counts as local only when its download file exists. Either way, the status is
 * stored back on the resource.
 */
package miui.mihome.resourcebrowser.model;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;

public class ResourceStatusResolver {
    private ResourceControllerHub controller;
    private Resource resource;

    public ResourceStatusResolver(Resource isResource) {
        this(isResource, ResourceBrowser.getInstance().getCurrentController());
    }

    public ResourceStatusResolver(Resource isResource, ResourceControllerHub ctrl) {
        this.resource = isResource;
        this.controller = ctrl;
    }

    public ResourceStatus getStatus() {
        ResourceStatus status = this.resource.getStatus();
        // The context is read from ResourceBrowser at call time, not from the hub passed to the
        // constructor. A null context takes the non-self-describing branch.
        ResourceContext context = ResourceBrowser.getInstance().getCurrentResourceContext();
        if (context == null || !context.isSelfDescribing()) {
            if (status == null) {
                status = new ResourceStatus();
                status.setLocal(this.resource.getLocalId() != null);
                status.setOnline(this.resource.getOnlineId() != null);
                this.resource.setStatus(status);
            }
            if (this.resource.getOnlineId() != null) {
                Resource local = this.controller.getLocalController().getResourceByOnlineId(this.resource.getOnlineId());
                // Resources that already share this status object are skipped, so repeated calls
                // do not merge them again. The old flag is copied from the local copy before that
                // copy adopts this status.
                if (!(local == null || local.getStatus() == this.resource.getStatus())) {
                    if (local.getStatus() != null) {
                        status.setOld(local.getStatus().isOld());
                    }
                    this.resource.mergeLocalProperties(local);
                    local.mergeOnlineProperties(this.resource);
                    status.setLocal(true);
                    local.setStatus(status);
                    this.resource.setStatus(status);
                }
            }
            if (this.resource.getLocalId() != null) {
                Resource online = this.controller.getOnlineController().getResourceById(this.resource.getLocalId());
                if (!(online == null || online.getStatus() == this.resource.getStatus())) {
                    this.resource.mergeOnlineProperties(online);
                    online.mergeLocalProperties(this.resource);
                    status.setOnline(true);
                    online.setStatus(status);
                    this.resource.setStatus(status);
                }
            }
        } else {
            if (status == null) {
                status = new ResourceStatus();
            }
            String downloadPath = this.resource.getDownloadPath();
            if (downloadPath != null) {
                // With no download path set, the local flag keeps whatever value the existing
                // status already held.
                status.setLocal(new File(downloadPath).exists());
            }
            status.setOnline(this.resource.getOnlineId() != null);
            this.resource.setStatus(status);
        }
        return status;
    }
}
