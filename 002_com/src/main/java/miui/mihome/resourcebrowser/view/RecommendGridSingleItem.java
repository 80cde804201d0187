/*
 * Opens a single recommended resource in the detail activity named by the ResourceContext. It
 * builds a one-element resource list from the recommend item's id and title and hands it to the
 * ResourceBrowser singleton. The intent then points the detail screen at group 0, index 0, with
 * source type 4, so the launch depends on that shared list still being in place.
 */
package miui.mihome.resourcebrowser.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.DataGroup;

public class RecommendGridSingleItem extends BaseRecommendGridItem {
    public RecommendGridSingleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Intent createLaunchIntent(ResourceContext resourceContext) {
        Intent intent = new Intent();
        intent.setClassName(resourceContext.getDetailActivityPackage(), resourceContext.getDetailActivityClass());
        intent.putExtra("REQUEST_RES_GROUP", 0);
        intent.putExtra("REQUEST_RES_INDEX", 0);
        intent.putExtra("REQUEST_SOURCE_TYPE", 4);
        // The resource list is passed through the shared ResourceBrowser, not the intent. It
        // is replaced as soon as the intent is built, even before any launch. Group 0, index 0 is
        // the single resource.
        ResourceBrowser.getInstance().setDataGroups(buildResourceGroups(resourceContext));
        return intent;
    }

    /**
     * Builds one DataGroup holding one Resource, filled only with an online id taken from the item
     * id and a title. Any other fields stay at the defaults that new Resource() sets. Subclasses
     * can override this to supply a different list.
     */
    protected List<DataGroup<Resource>> buildResourceGroups(ResourceContext resourceContext) {
        Resource recomentResource = new Resource();
        recomentResource.setOnlineId(this.recommendItem.getItemId());
        recomentResource.setTitle(this.recommendItem.getTitle());
        List<DataGroup<Resource>> resourceGroups = new ArrayList<>();
        DataGroup<Resource> groups = new DataGroup<>();
        groups.add(recomentResource);
        resourceGroups.add(groups);
        return resourceGroups;
    }
}
