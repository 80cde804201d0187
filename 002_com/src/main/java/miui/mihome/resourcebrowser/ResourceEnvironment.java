/*
 * Holds process-wide shared objects for the resource browser in one eagerly created instance: the
 * application context, resource context, controller hub and data groups. Callers fill each field
 * through its setter, and each getter returns null until then.
 */
package miui.mihome.resourcebrowser;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.DataGroup;

public class ResourceEnvironment {
    private static ResourceEnvironment sInstance = new ResourceEnvironment();
    private Context mApplicationContext;
    private List<DataGroup<Resource>> mDataGroups;
    private ResourceContext mResourceContext;
    private ResourceControllerHub mResourceController;

    public static ResourceEnvironment getInstance() {
        return sInstance;
    }

    private ResourceEnvironment() {
    }

    public Context getApplicationContext() {
        return this.mApplicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.mApplicationContext = applicationContext;
    }

    public ResourceContext getResourceContext() {
        return this.mResourceContext;
    }

    public void setResourceContext(ResourceContext context) {
        this.mResourceContext = context;
    }

    public ResourceControllerHub getResourceController() {
        return this.mResourceController;
    }

    public void setResourceController(ResourceControllerHub controller) {
        this.mResourceController = controller;
    }

    public List<DataGroup<Resource>> getDataGroups() {
        return this.mDataGroups;
    }

    public void setDataGroups(List<DataGroup<Resource>> dataGroups) {
        this.mDataGroups = dataGroups;
    }

    /**
     * Uses one eighth of the per-app memory class, which is given in megabytes. A class of 64
     * gives 64 * 1048576 / 8 = 8388608 bytes (8 MB). setApplicationContext must have been called
     * first.
     */
    public int getImageCacheSize() {
        int memClass = ((ActivityManager) this.mApplicationContext.getSystemService("activity")).getMemoryClass();
        return (memClass * 1048576) / 8;
    }
}
