/*
 * Adapter page for online resources, laid out as a local row and an online row. The first load
 * uses a category loader in slot 0 and null in slot 1. Loading more uses null in slot 0 and a
 * list-query loader in slot 1. updateEmptyView counts its calls and reaches the base version only
 * on the second, which onDataLoaded and onMoreLoaded each supply. After a load, resources with a
 * valid meta path are indexed when versions are supported, their names go to a background lookup,
 * and updateOldStatus marks each one old or not.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.View;
import android.widget.Toast;

import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.online.AccountConstants;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class OnlineResourceListPage extends ResourceListAdapter implements
        AccountConstants {

    RequestUrl listUrl;
    String bid;
    /**
     * The number of updateEmptyView calls at which the base version runs.
     */
    private final int requiredLoadCount = 2;
    /**
     * Never reset in this class, so only the second call over the page's life reaches the base
     * version.
     */
    private int loadCount;
    /**
     * Version-tracked resources keyed by hash. updateOldStatus removes each entry it matches.
     */
    private Map<String, Resource> resourcesByHash = new HashMap<String, Resource>();
    /**
     * The same resources keyed by name. Its key set is the name list sent to the status lookup.
     */
    private Map<String, Resource> resourcesByName = new HashMap<String, Resource>();

    public OnlineResourceListPage(ResumeAwareFragment fragment,
            ResourceContext context) {
        super(fragment, context);
    }

    @Override
    protected String getRowTitle(int rowIndex) {
        String title = null;

        // Row 0 is titled as local and row 1 as online, each formatted with the resource title.
        // Other rows use the base title.
        switch (rowIndex) {
        case 0:
            title = String.format(activity.getString(R.string.resource_local),
                    resourceContext.getResourceTitle());
            break;

        case 1:
            title = String.format(
                    activity.getString(R.string.resource_online),
                    resourceContext.getResourceTitle());
            break;

        default:
            title = super.getRowTitle(rowIndex);
            break;
        }

        return title;
    }

    @Override
    protected void bindResourceView(View view, Resource resource, int position,
            int type) {
        super.bindResourceView(view, resource, position, type);

        // Type 1 items show the price formatted by formatPrice, and other types hide it. The null
        // checks allow layouts with no price view.
        if (type == 1) {
            View v = view.findViewById(R.id.price);
            if (v != null) {
                v.setVisibility(View.VISIBLE);
                setTitleText(view, R.id.price, resource, ResourceHelper
                        .formatPrice(activity, resource.getProductPrice()));
            }
        } else {
            View v = view.findViewById(R.id.price);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getDownloadFlagRes(Resource resource, int row) {
        int flag = super.getDownloadFlagRes(resource, row);
        // The downloaded flag is hidden only on row 0. Example: a downloaded item in row 1 keeps
        // flag_downloaded.
        return flag == R.drawable.flag_downloaded && row == 0 ? 0 : flag;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setListUrl(RequestUrl listUrl) {
        this.listUrl = listUrl;
    }

    @Override
    protected List getLoaders() {
        List loaders = new ArrayList();
        CategoryResourcesLoader l = new CategoryResourcesLoader(this);
        l.addListener(getHost());
        loaders.add(l);
        loaders.add(null);

        return loaders;
    }

    @Override
    protected List getMoreLoaders() {
        List loaders = new ArrayList();
        ListQueryLoader l = new ListQueryLoader(this);
        l.addListener(getHost());
        loaders.add(null);
        loaders.add(l);
        return loaders;
    }

    @Override
    protected void onMoreLoaded(List<Resource> resources) {
        // A null result shows the no-network toast when there is no fragment or it is active. An
        // empty list shows nothing.
        if (resources == null
                && (fragment == null || fragment.isActive())) {

            Toast.makeText(activity, R.string.online_no_network,
                    Toast.LENGTH_SHORT).show();
        }
        // Called on both paths, so the count advances even on failure.
        updateEmptyView();

    }

    @Override
    protected void onDataLoaded(List<Resource> resources) {
        super.onDataLoaded(resources);
        updateEmptyView();

        resourcesByHash.clear();
        resourcesByName.clear();
        // Unlike the local page, only resources whose meta path is valid are indexed, and no
        // online-id lookup is made.
        for (int i = 0; i < resources.size(); i++) {
            Resource resource = resources.get(i);
            if (ResourceHelper.isValidMetaPath(new ResourcePaths(resource,
                    resourceContext).getMetaPath())) {
                String hash = resource.getHash();
                String name = ResourceHelper.getResourceName(resource,
                        resourceContext);
                if (resourceContext.isVersionSupported()) {
                    resourcesByHash.put(hash, resource);
                    resourcesByName.put(name, resource);
                }
            }
        }

        if (!resourcesByName.isEmpty()) {
            fetchOnlineStatus(new ArrayList<String>(resourcesByName.keySet()));
        }

    }

    @Override
    protected void updateEmptyView() {
        // Synchronized on the page, so calls from different threads cannot lose an increment or
        // both see the target count.
        synchronized (this) {
            loadCount++;
            if (loadCount == requiredLoadCount) {
                super.updateEmptyView();
            }
        }
    }

    private void fetchOnlineStatus(List<String> resourceNames) {
        // Starts ResourceNamesTask with the names as its parameters.
        new ResourceNamesTask(this).execute(resourceNames
                .toArray(new String[0]));
    }

    /**
     * Returned resources mark their tracked match old and leave the map. Those left were not
     * returned and are marked not old. Example: tracked A and B with B returned gives B old and A
     * not old.
     */
    final void updateOldStatus(List<Resource> resources) {
        for (int i = 0; i < resources.size(); i++) {
            Resource resource = resources.get(i);
            Resource original = resourcesByHash.get(resource.getHash());
            if (original != null) {
                new ResourceStatusResolver(original).getStatus().setOld(true);
            }
            resourcesByHash.remove(resource.getHash());
        }

        for (Resource resource : resourcesByHash.values()) {
            new ResourceStatusResolver(resource).getStatus().setOld(false);
        }
        notifyDataSetChanged();
    }
    
}
