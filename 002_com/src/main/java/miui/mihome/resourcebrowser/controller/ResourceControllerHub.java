/*
 * Builds one local and one online controller for a ResourceContext and links each back to this hub
 * with setManager. It also hands out importers. The factory methods are protected, so a subclass
 * can return other controllers or another importer. Because they run from the constructor, an
 * override executes before the subclass's own fields are initialized.
 */
package miui.mihome.resourcebrowser.controller;

import miui.mihome.resourcebrowser.ResourceContext;

public class ResourceControllerHub {
    protected ResourceContext context;
    private LocalResourceController localController;
    private OnlineResourceController onlineController;

    public ResourceControllerHub(ResourceContext resourceContext) {
        this.context = resourceContext;
        // The local controller is created and linked first, then the online one.
        this.localController = createLocalController();
        this.localController.setManager(this);
        this.onlineController = createOnlineController();
        this.onlineController.setManager(this);
    }

    protected LocalResourceController createLocalController() {
        return new miui.mihome.resourcebrowser.controller.local.LocalResourceController(this.context);
    }

    protected OnlineResourceController createOnlineController() {
        return new miui.mihome.resourcebrowser.controller.online.OnlineResourceController(this.context);
    }

    public LocalResourceController getLocalController() {
        return this.localController;
    }

    /**
     * Only the field is replaced; setManager is not called on the given controller here.
     */
    public void setLocalController(LocalResourceController localResourceController) {
        this.localController = localResourceController;
    }

    public OnlineResourceController getOnlineController() {
        return this.onlineController;
    }

    /**
     * A new ResourceImporter is built on every call; none is cached.
     */
    public ResourceImporter getImporter() {
        return createImporter();
    }

    protected ResourceImporter createImporter() {
        return new ResourceImporter(this.context);
    }
}
