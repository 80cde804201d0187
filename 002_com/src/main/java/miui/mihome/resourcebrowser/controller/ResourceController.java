/*
 * Declares the contract a resource controller must fulfil: look up a single resource by a string
 * key, list page items for a request URL, list resources by parameters, codes or ids, and load a
 * resource with a flag. Every body is left to subclasses.
 */
package miui.mihome.resourcebrowser.controller;

import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;
import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.resourcebrowser.model.PageItem;
import miui.mihome.resourcebrowser.model.Resource;

public abstract class ResourceController extends BaseResourceController {
    public abstract Resource getLocalResource(String str);

    public abstract List<PageItem> getPageItems(RequestUrl requestUrl);

    public abstract Resource getOnlineResource(String str);

    public abstract Resource getResource(String str);

    /**
     * Two overloads share this name and are chosen by argument type: this one takes a string list
     * plus a flag, the other a ListParams.
     */
    public abstract List<Resource> getResources(List<String> list, boolean flag);

    public abstract List<Resource> getResources(ListParams listParams);

    public abstract List<Resource> getResourcesByCodes(List<String> list);

    public abstract List<Resource> getResourcesByIds(List<String> list);

    public abstract Resource loadResource(String str, boolean flag);

    /**
     * This is the only constructor, so every subclass must pass a context up to
     * BaseResourceController.
     */
    public ResourceController(ResourceContext context) {
        super(context);
    }
}
