/*
 * Process-wide holder for the theme browser's shared state: the host activity, the application
 * context, and the current resource context, controller and data groups that screens pass to each
 * other through setters. It also lazily builds and caches one ResourceContext per resource code
 * and one controller per context. setApplicationContext must be called before getImageCacheSize or
 * getResourceContext, both of which read the application context.
 */
package miui.mihome.resourcebrowser;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.android.thememanager.activity.ThemeHostActivity;
import com.android.thememanager.controller.ThemeController;
import com.android.thememanager.util.ResourceStrings;
import com.android.thememanager.util.ThemeHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.widget.DataGroup;

public class ResourceBrowser {
    /**
     * Created eagerly when the class is initialised, so getInstance needs no null check.
     */
    private static ResourceBrowser instance = new ResourceBrowser();
    
    private ThemeHostActivity themeActivity;
    private Context applicationContext;
    private ResourceContext currentResourceContext;
    private ResourceControllerHub currentController;
    private List<DataGroup<Resource>> dataGroups;
    private Map<String, ResourceContext> resourceContextCache = new HashMap<String, ResourceContext>();
    /**
     * Lookups go through ResourceContext's equals and hashCode, as with any HashMap key.
     */
    private Map<ResourceContext, ResourceControllerHub> controllerCache = new HashMap<ResourceContext, ResourceControllerHub>();
    
    public static ResourceBrowser getInstance() {
        return instance;
    }
    
    private ResourceBrowser() {
    }
    
    public Context getApplicationContext() {
        return applicationContext;
    }
    
    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }
    
    public ResourceContext getCurrentResourceContext() {
        return currentResourceContext;
    }
    
    public void setCurrentResourceContext(ResourceContext currentResourceContext) {
        this.currentResourceContext = currentResourceContext;
    }
    
    public ResourceControllerHub getCurrentController() {
        return currentController;
    }
    
    public void setCurrentController(ResourceControllerHub currentController) {
        this.currentController = currentController;
    }
    
    public List<DataGroup<Resource>> getDataGroups() {
        return dataGroups;
    }
    
    public void setDataGroups(List<DataGroup<Resource>> dataGroups) {
        this.dataGroups = dataGroups;
    }
    
    public void setThemeActivity(ThemeHostActivity activity) {
        themeActivity = activity;
    }
    
    public ThemeHostActivity getThemeActivity() {
        return themeActivity;
    }
    
    /**
     * A quarter of the app's memory class, converted from megabytes to bytes; a memory class of 64
     * gives 1024 * 1024 * 64 / 4 = 16777216 bytes. Multiplying before dividing keeps the remainder
     * for memory classes not divisible by 4.
     */
    public int getImageCacheSize() {
        return 1024 * 1024 * ((ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 4;
    }
    
    /**
     * On the first request for a code, maps the code to a resource type, initialises a fresh
     * context for that type, then passes it through buildResourceContext with an empty Intent. The
     * object returned by that last step, not the initial one, is cached and returned on later
     * calls.
     */
    public ResourceContext getResourceContext(String resourceCode) {
        ResourceContext context = resourceContextCache.get(resourceCode);
        if (context == null) {
            long resourceType = ResourceStrings.getResourceType(resourceCode);
            context = ThemeHelper.initResourceContext(new ResourceContext(), resourceType, getApplicationContext());
            context = ResourceHelper.buildResourceContext(context, new Intent(), getApplicationContext());
            resourceContextCache.put(resourceCode, context);
        }
        return context;
    }
    
    /**
     * Keyed by the context object, so contexts taken from getResourceContext keep mapping to one
     * ThemeController per resource code.
     */
    public ResourceControllerHub getController(ResourceContext context) {
        ResourceControllerHub controller = controllerCache.get(context);
        if (controller == null) {
            // Every controller created here is a ThemeController, whatever resource type the
            // context describes.
            controller = new ThemeController(context);
            controllerCache.put(context, controller);
        }
        return controller;
    }
    
}
