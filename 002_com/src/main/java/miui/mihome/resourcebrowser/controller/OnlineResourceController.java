/*
 * Declares, without implementing, the lookups a controller of this kind must offer. Single
 * resources are found by id, path or code, and lists of resources by lists of codes or ids. It
 * also covers the categories, recommended items and page items for a RequestUrl, and queries
 * driven by ListParams. The observer list and the hub link come from BaseResourceController.
 * ResourceControllerHub builds one instance by default and calls setManager on it.
 */
package miui.mihome.resourcebrowser.controller;

import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;
import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.resourcebrowser.model.PageItem;
import miui.mihome.resourcebrowser.model.RecommendItemData;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceCategory;
import miui.mihome.resourcebrowser.model.ResourceResult;

public abstract class OnlineResourceController extends BaseResourceController {
    public OnlineResourceController(ResourceContext resourceContext) {
        super(resourceContext);
    }

    public abstract List<Resource> fetchResourcesByCodes(List<String> codes, boolean refresh);

    public abstract List<ResourceCategory> getCategories();

    public abstract Resource getResourceById(String id);

    public abstract Resource getResourceByPath(String path);

    public abstract Resource getResourceByRemoteCode(String code);

    /**
     * How the refresh flag changes this result, and the result of fetchResourcesByCodes, is left
     * to implementations.
     */
    public abstract Resource getResourceDetail(String id, boolean refresh);

    public abstract ResourceResult getResourceExtra(String id);

    public abstract List<Resource> getResourcesByCodes(List<String> codes);

    public abstract List<Resource> getResourcesByIds(List<String> ids);

    public abstract List<RecommendItemData> getRecommendItems();

    public abstract List<Resource> queryResources(ListParams listParams);

    public abstract List<PageItem> getPageItems(RequestUrl url);
}
