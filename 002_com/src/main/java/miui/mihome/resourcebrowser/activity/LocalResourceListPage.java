/*
 * Adapter page for resources stored on the device. It can insert two banner placeholders ahead of
 * the data and give their slots fixed images. For clock and photo frame codes, it sets a thumbnail
 * background only while no thumbnails are bound. After each load it indexes resources that are not
 * placeholders and whose meta path is not valid, by hash and by name. It then starts two
 * background tasks keyed by name, one for missing online ids and one for version status.
 * applyOnlineIds and updateOldStatus take back lists of resources, match them by hash against
 * these maps and refresh the list.
 */
package miui.mihome.resourcebrowser.activity;

import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.launcher2.AppUtils;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.local.RingtoneTitles;
import miui.mihome.resourcebrowser.model.FakeResource;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class LocalResourceListPage extends ResourceListAdapter {

    /**
     * Resources with no online id, keyed by hash. applyOnlineIds looks up each returned resource
     * here.
     */
    private Map<String, Resource> pendingOnlineIdResources = new HashMap<String, Resource>();
    /**
     * The same resources keyed by name. Its key set is the name list sent to the online-id lookup,
     * so two resources sharing a name send that name once.
     */
    private Map<String, Resource> pendingOnlineIdByName = new HashMap<String, Resource>();

    /**
     * Resources tracked for version checks, keyed by hash. updateOldStatus removes each matched
     * entry, so the map shrinks as results arrive.
     */
    private Map<String, Resource> resourcesByHash = new HashMap<String, Resource>();
    /**
     * Same tracked resources keyed by name. Its key set is the name list sent to the version
     * lookup.
     */
    private Map<String, Resource> resourcesByName = new HashMap<String, Resource>();

    public LocalResourceListPage(ResumeAwareFragment fragment,
            ResourceContext context) {
        super(fragment, context);
    }

    @Override
    protected int getDownloadFlagRes(Resource resource, int row) {
        int flag = super.getDownloadFlagRes(resource, row);
        // The downloaded flag becomes 0, so a local page shows no downloaded badge. Every other
        // flag passes through unchanged.
        return flag == R.drawable.flag_downloaded ? 0 : flag;
    }

    private boolean isBannerMode() {
        // Banner mode holds when the resource type extra, read with default -1L, equals 2.
        return (Long) resourceContext.getExtraMeta(
                "EXTRA_CTX_RESOURCE_TYPE", -1L) 
                == 2L
                && this instanceof LocalResourceListPage;
    }

    @Override
    protected void onDataRefreshed(List<Resource> resources) {
        if (isBannerMode()) {
            Resource banner;
            // Inserts two placeholders at positions 0 and 1, using the first two ids of
            // WALLPAPER_BANNER_ID. The caller's list is changed in place, so real data starts at
            // index 2.
            for (int i = 0; i < 2; i++) {
                banner = new FakeResource();
                banner.setLocalId(FakeResource.WALLPAPER_BANNER_ID[i]);
                resources.add(i, banner);
            }

        }
    }

    @Override
    protected boolean interceptView(View view, List<Resource> resources) {
        // In banner mode, each slot whose resource has the local photo or live wallpaper id gets a
        // fixed drawable. Slots with other ids are left untouched, and the method returns true.
        if (isBannerMode()) {
            ImageView thumbnail;
            int bgRes;
            LinearLayout container = (LinearLayout) view;
            // Child 1 of the row layout holds the item slots. Slot i shows resources.get(i).
            container = (LinearLayout) container.getChildAt(1);
            // Bounded by both page size and list size, so a short row only touches the slots that
            // have a resource.
            for (int i = 0; i < getPageSize() && i < resources.size(); i++) {
                bgRes = 0;
                String id = resources.get(i).getLocalId();
                if ("local_photo_id".equals(id)) {
                    bgRes = R.drawable.local_photo_resource;
                } else if ("local_live_wallpaper_id".equals(id)) {
                    bgRes = R.drawable.local_live_wallpaper;
                }
                if (bgRes != 0) {
                    thumbnail = (ImageView) container.getChildAt(i)
                            .findViewById(R.id.thumbnail);
                    thumbnail.setImageResource(bgRes);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    protected void bindItemView(View view, Resource resource, int row,
            List<Object> thumbnails) {
        super.bindItemView(view, resource, row, thumbnails);

        // Matching is by substring, so any resource code containing "clock_" or "photoframe_" gets
        // this treatment.
        if (isClockOrPhotoFrame()) {
            updateThumbnailBackground(view, row, thumbnails);
        }
    }

    private boolean isClockOrPhotoFrame() {
        return resourceContext.getResourceCode().contains("clock_")
                || resourceContext.getResourceCode().contains("photoframe_");
    }

    private void updateThumbnailBackground(
            View view, int row, List<Object> thumbnails) {
        LinearLayout linearLayout = (LinearLayout) view;
        // Same layout as interceptView: child 1 holds the slots, and row selects the slot whose
        // thumbnail is updated.
        linearLayout = (LinearLayout) linearLayout.getChildAt(1);
        View rowView = linearLayout.getChildAt(row);

        ImageView thumbnail = (ImageView) rowView.findViewById(R.id.thumbnail);
        // A null or empty thumbnail list shows the placeholder background. Once thumbnails exist,
        // the background is cleared to 0.
        if (thumbnails == null || thumbnails.isEmpty()) {
            thumbnail.setBackgroundResource(R.drawable.resource_thumbnail_bg);
        } else {
            thumbnail.setBackgroundResource(0);
        }
    }

    /**
     * A picker whose caller asks for the default sound lists it first, named after the sound that
     * the default URI stands for; picking it returns that URI.
     */
    final List<Resource> getPickerEntries() {
        List<Resource> entries = new ArrayList<Resource>();
        String defaultUri = (String) resourceContext.getExtraMeta(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI);
        // Returns an empty list unless the page is a picker and the caller supplied a default URI.
        if (resourceContext.isPicker() && defaultUri != null) {
            Resource entry = new FakeResource();
            entry.setLocalId(FakeResource.SMS_RINGTONE_DEFAULT_ID);
            entry.setDownloadPath(defaultUri);
            entry.setTitle(RingtoneTitles.getRingtoneTitle(activity, Uri.parse(defaultUri), true));
            entries.add(entry);
        }
        return entries;
    }

    @Override
    protected List getLoaders() {
        List loaders = new ArrayList();
        // The page has exactly one loader, with the host registered as its listener.
        AllResourcesLoader l = new AllResourcesLoader(this);
        l.addListener(getHost());
        loaders.add(l);

        return loaders;
    }

    @Override
    protected void onDataLoaded(List<Resource> resources) {
        // Self-describing contexts skip all lookups, and the maps from an earlier load are left as
        // they were.
        if (!resourceContext.isSelfDescribing()) {
            // All four maps are cleared first, so a reload does not keep resources from the
            // previous load.
            pendingOnlineIdResources.clear();
            pendingOnlineIdByName.clear();
            resourcesByHash.clear();
            resourcesByName.clear();
            for (int i = 0; i < resources.size(); i++) {
                Resource resource = resources.get(i);
                // Placeholders are skipped, and so are resources whose meta path isValidMetaPath
                // accepts. Only the rest are indexed.
                if (!(resource instanceof FakeResource) && !ResourceHelper.isValidMetaPath(
                        new ResourcePaths(resource, resourceContext).getMetaPath())) {
                    String hash = resource.getHash();
                    String name = ResourceHelper.getResourceName(resource,
                            resourceContext);
                    // TextUtils.isEmpty treats a null or empty online id alike, and either queues
                    // the resource for the id lookup. A later resource with the same hash or name
                    // replaces the earlier one in that map.
                    if (TextUtils.isEmpty(resource.getOnlineId())) {
                        pendingOnlineIdResources.put(hash, resource);
                        pendingOnlineIdByName.put(name, resource);
                    }
                    // Version tracking is independent of the id branch, so a single resource can
                    // sit in all four maps.
                    if (resourceContext.isVersionSupported()) {
                        resourcesByHash.put(hash, resource);
                        resourcesByName.put(name, resource);
                    }
                }
            }

            // Both pending maps are filled together, so testing one suffices; names, not hashes,
            // are sent.
            if (!pendingOnlineIdResources.isEmpty()) {
                fetchOnlineIds(new ArrayList<String>(pendingOnlineIdByName
                        .keySet()));
            }

            if (!resourcesByName.isEmpty()) {
                fetchVersionStatuses(new ArrayList<String>(resourcesByName
                        .keySet()));
            }
        }

    }

    private void fetchOnlineIds(List<String> names) {
        // Runs ResourceLoadTask through AppUtils with the names as its parameters.
        AppUtils.executeAsyncTask(new ResourceLoadTask(this),
                names.toArray(new String[0]));
    }

    /**
     * Each returned resource whose hash is pending passes its online id to the local resource,
     * which is then saved through the local controller. Unknown hashes are ignored. Pending
     * entries stay until the next onDataLoaded, so a repeated result updates them again.
     */
    final void applyOnlineIds(List<Resource> resources) {
        Resource resourceInList, resourcePending;
        for (int i = 0; i < resources.size(); i++) {
            resourceInList = resources.get(i);
            resourcePending = pendingOnlineIdResources.get(resourceInList
                    .getHash());
            if (resourcePending != null) {
                resourcePending.setOnlineId(resourceInList.getOnlineId());
                controller.getLocalController().updateResource(resourcePending);
            }
        }
        // Refreshes once after all updates rather than per resource.
        notifyDataSetChanged();
    }

    private void fetchVersionStatuses(List<String> resourceNames) {
        AppUtils.executeAsyncTask(new SearchResourceTask(this),
                resourceNames.toArray(new String[0]));
    }

    /**
     * Returned resources mark their tracked match old and leave the map. What remains after the
     * loop was absent from the result and is marked not old. Example: tracked A, B and C with A
     * returned gives A old, and B and C not old.
     */
    final void updateOldStatus(List<Resource> resources) {
        for (int i = 0; i < resources.size(); i++) {
            Resource resource = resources.get(i);
            Resource original = resourcesByHash.get(resource.getHash());
            if (original != null) {
                new ResourceStatusResolver(original).getStatus().setOld(true);
            }
            // Removed even when unmatched. Because entries are consumed, a second call before the
            // next load only resets the resources still left.
            resourcesByHash.remove(resource.getHash());
        }

        for (Resource resource : resourcesByHash.values()) {
            new ResourceStatusResolver(resource).getStatus().setOld(false);
        }
        notifyDataSetChanged();
    }

}
