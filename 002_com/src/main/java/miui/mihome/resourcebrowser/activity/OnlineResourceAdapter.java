/*
 * Adapter for online resource lists: it shows each item's formatted price, loads the list through
 * a ResourceListTask and further pages through a ResourceListLoader. When data arrives in a
 * context that is not self-describing, it indexes local resources outside system or data paths by
 * hash and by version hash. It then starts background queries for missing online ids and for
 * version status. applyOnlineIds and applyVersionStatus match the results against those maps by
 * hash, update the matched resources and refresh the list. The maps are the state shared between
 * onDataLoaded and the two apply methods.
 */
package miui.mihome.resourcebrowser.activity;

import android.text.TextUtils;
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

public class OnlineResourceAdapter extends ResourceListAdapter implements AccountConstants {
    RequestUrl listUrl;
    /**
     * Resources with no online id, keyed by content hash; applyOnlineIds looks results up here.
     */
    private Map<String, Resource> unlinkedByHash;
    /**
     * Same resources as unlinkedByHash, keyed by version hash; these keys are what queryOnlineIds
     * sends.
     */
    private Map<String, Resource> unlinkedByName;
    /**
     * Every indexed resource when the context supports versions, keyed by hash; applyVersionStatus
     * removes entries as it marks them.
     */
    private Map<String, Resource> versionedByHash;
    /**
     * Same resources keyed by version hash; these keys are what queryVersions sends.
     */
    private Map<String, Resource> versionedByName;

    public OnlineResourceAdapter(ResumeAwareFragment fragment, ResourceContext context) {
        super(fragment, context);
        this.unlinkedByHash = new HashMap();
        this.unlinkedByName = new HashMap();
        this.versionedByHash = new HashMap();
        this.versionedByName = new HashMap();
    }

    @Override
    protected void bindResourceView(View view, Resource resource, int groupId, int position) {
        super.bindResourceView(view, resource, groupId, position);
        View priceView = view.findViewById(R.id.price);
        if (priceView != null) {
            priceView.setVisibility(0);
            setTitleText(view, R.id.price, resource, ResourceHelper.formatPrice(this.activity, resource.getProductPrice()));
        }
    }

    @Override
    protected List getMoreLoaders() {
        List loaders = new ArrayList();
        ResourceListLoader loader = new ResourceListLoader(this);
        // A new loader is built on each call, with the host added as its listener.
        loader.addListener(getHost());
        loaders.add(loader);
        return loaders;
    }

    public void setListUrl(RequestUrl listUrl) {
        this.listUrl = listUrl;
    }

    @Override
    protected void onMoreLoaded(List<Resource> newResources) {
        // A null page counts as a network failure; the toast is skipped only when a fragment
        // exists and is not active.
        if (newResources == null && (this.fragment == null || this.fragment.isActive())) {
            Toast.makeText(this.activity, R.string.online_no_network, 0).show();
        }
        updateEmptyView();
    }

    @Override
    protected List getLoaders() {
        List loaders = new ArrayList();
        loaders.add(new ResourceListTask(this));
        return loaders;
    }

    @Override
    protected void onDataLoaded(List<Resource> list) {
        int i = 0;
        // Self-describing contexts skip matching entirely. Otherwise all four maps are cleared
        // first, so results cannot match resources from an earlier load.
        if (!this.resourceContext.isSelfDescribing()) {
            this.unlinkedByHash.clear();
            this.unlinkedByName.clear();
            this.versionedByHash.clear();
            this.versionedByName.clear();
            int N = list.size();
            while (i < N) {
                Resource r = (Resource) list.get(i);
                // Null entries and resources whose meta path is a system or data path are never
                // indexed.
                if (!(r == null || ResourceHelper.isSystemOrDataPath(new ResourcePaths(r, this.resourceContext).getMetaPath()))) {
                    String hash = r.getHash();
                    String name = ResourceHelper.getResourceVersionHash(r, this.resourceContext);
                    // A resource can land in both pairs. For example, one with no online id in a
                    // version-supporting context goes into all four maps.
                    if (TextUtils.isEmpty(r.getOnlineId())) {
                        this.unlinkedByHash.put(hash, r);
                        this.unlinkedByName.put(name, r);
                    }
                    if (this.resourceContext.isVersionSupported()) {
                        this.versionedByHash.put(hash, r);
                        this.versionedByName.put(name, r);
                    }
                }
                i++;
            }
            // Both unlinked maps get an entry for each qualifying resource, so checking one for
            // emptiness covers the other.
            if (!this.unlinkedByHash.isEmpty()) {
                queryOnlineIds(new ArrayList(this.unlinkedByName.keySet()));
            }
            if (!this.versionedByName.isEmpty()) {
                queryVersions(new ArrayList(this.versionedByName.keySet()));
            }
        }
    }

    private void queryOnlineIds(List<String> nameHashs) {
        new ResourceFetchTask(this).execute(nameHashs.toArray(new String[0]));
    }

    /**
     * Each online result is matched to a local resource by hash. On a match the local resource
     * takes the online id and is saved through the local controller; results with no match are
     * ignored. The list is refreshed once at the end.
     */
    final void applyOnlineIds(List<Resource> olResources) {
        int N = olResources.size();
        for (int i = 0; i < N; i++) {
            Resource olResource = (Resource) olResources.get(i);
            Resource localResource = (Resource) this.unlinkedByHash.get(olResource.getHash());
            if (localResource != null) {
                localResource.setOnlineId(olResource.getOnlineId());
                this.controller.getLocalController().updateResource(localResource);
            }
        }
        notifyDataSetChanged();
    }

    private void queryVersions(List<String> nameHashs) {
        new ResourceIdLoadTask(this).execute(nameHashs.toArray(new String[0]));
    }

    /**
     * Resources named in the result are marked old and removed from versionedByHash, so the second
     * loop reaches only the ones left, which are marked not old. For example, with A, B and C
     * indexed and only A returned, A is set old while B and C are set not old.
     */
    final void applyVersionStatus(List<Resource> versions) {
        Resource resource;
        int N = versions.size();
        for (int i = 0; i < N; i++) {
            resource = (Resource) versions.get(i);
            Resource localResource = (Resource) this.versionedByHash.get(resource.getHash());
            if (localResource != null) {
                new ResourceStatusResolver(localResource).getStatus().setOld(true);
            }
            this.versionedByHash.remove(resource.getHash());
        }
        for (Resource resource2 : this.versionedByHash.values()) {
            new ResourceStatusResolver(resource2).getStatus().setOld(false);
        }
        notifyDataSetChanged();
    }
}
