/*
 * Lists the resources installed on the device and decorates them for the local tab. Loading goes
 * through a single LocalDataLoadTask. After a load, postLoadData files non-system resources into
 * four maps keyed by content hash and by version hash, then starts background association and
 * version lookups whose results are applied by setAssociationStatus and setVersionStatus, each
 * ending with a list refresh. Wallpaper pages get built-in wallpapers moved to the front and their
 * own downloadable flag. Banner pages get fake banner entries, and clock or photo frame tabs mark
 * empty cells with a placeholder background.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.thememanager.ThemeConstants;
import com.xiaomi.common.library.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.FakeResource;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceConstants;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.widget.DataGroup;

public class LocalResourceAdapter extends ResourceAdapter implements ThemeConstants {
    /**
     * Resources without an online id, keyed by content hash; setAssociationStatus matches lookup
     * results here to copy an online id back onto the local resource.
     */
    private Map<String, Resource> mAssociationHashMap;
    /**
     * The same resources keyed by version hash; only its keys are used, as the arguments of the
     * association lookup.
     */
    private Map<String, Resource> mAssociationPairHashMap;
    /**
     * Resources eligible for a version check, keyed by content hash. setVersionStatus removes
     * entries as it reads results, so postLoadData must rebuild this map before each new check.
     */
    private Map<String, Resource> mVersionHashMap;
    /**
     * Version-hash keys for the version lookup; only the key set is read.
     */
    private Map<String, Resource> mVersionPairHashMap;

    public LocalResourceAdapter(Context context, ResourceContext resourceContext) {
        super(context, resourceContext);
        this.mAssociationHashMap = new HashMap();
        this.mAssociationPairHashMap = new HashMap();
        this.mVersionHashMap = new HashMap();
        this.mVersionPairHashMap = new HashMap();
    }

    public LocalResourceAdapter(ResourceFragment resourceFragment, ResourceContext resourceContext) {
        super(resourceFragment, resourceContext);
        this.mAssociationHashMap = new HashMap();
        this.mAssociationPairHashMap = new HashMap();
        this.mVersionHashMap = new HashMap();
        this.mVersionPairHashMap = new HashMap();
    }

    /**
     * Called only from postLoadData, and only when at least one non-system resource lacks an
     * online id.
     */
    private void requestAssociationStatus(List<String> list) {
        Utilities.quickStartAsynTask(new AssociationStatusTask(this), list.toArray(new String[0]));
    }

    /**
     * Called only from postLoadData, and only when version support is on and at least one
     * non-system resource exists.
     */
    private void requestVersionStatus(List<String> list) {
        Utilities.quickStartAsynTask(new VersionStatusLoader(this), list.toArray(new String[0]));
    }

    private boolean isClockOrPhotoFrameComponentTab() {
        // Substring match, so any resource code that contains "clock_" or "photoframe_" anywhere
        // counts as such a tab.
        return this.mResContext.getResourceCode().contains("clock_") || this.mResContext.getResourceCode().contains("photoframe_");
    }

    private void clearLocalComponentBackgroud(View view, int i, Resource resource) {
        // Assumes the row is a LinearLayout whose second child is a LinearLayout of cells, and i
        // picks the cell. A row with another layout would throw a ClassCastException or
        // NullPointerException here.
        ImageView imageView = (ImageView) ((LinearLayout) ((LinearLayout) view).getChildAt(1)).getChildAt(i).findViewById(2131689547);
        // An empty cell (null resource) gets the placeholder background. A filled cell has its
        // background cleared so a reused cell view does not keep the placeholder.
        if (resource == null) {
            imageView.setBackgroundResource(2130838951);
        } else {
            imageView.setBackgroundResource(0);
        }
    }

    private boolean needBannerResource() {
        // The type defaults to -1 when absent, which matches neither banner type, so a context
        // without a type gets no banner.
        long longExtraMeta = ((Long) this.mResContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", -1L)).longValue();
        return (longExtraMeta == 2 || longExtraMeta == 512) && this instanceof LocalResourceAdapter;
    }

    private boolean isWallpaperPage() {
        // Requires EXTRA_CTX_RESOURCE_TYPE to be set: no default is given, so a missing value
        // fails when it is unboxed. Types 2 and 4 count as wallpaper pages.
        Long l = (Long) this.mResContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE");
        return l.longValue() == 2 || l.longValue() == 4;
    }

    @Override
    public void addFakeResource() {
        long longExtraMeta = ((Long) this.mResContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", -1L)).longValue();
        // Only type 2 gets banner entries. Each id in WALLPAPER_BANNER_ID becomes a FakeResource
        // inserted at index 0, 1, … of the first data group, so the banners keep their array order
        // ahead of the real entries. The first data group must already exist.
        if (longExtraMeta == 2) {
            int i = 0;
            for (String str : FakeResource.WALLPAPER_BANNER_ID) {
                Resource fakeResource = new FakeResource();
                fakeResource.setLocalId(str);
                ((DataGroup) getDataSet().get(0)).add(i, fakeResource);
                i++;
            }
        } else {
            Log.i("LocalResourceAdapter", "not support local banner type" + Long.toBinaryString(longExtraMeta));
        }
    }

    @Override
    protected boolean bindBannerView(View view, List<Resource> resources) {
        LinearLayout linearLayout = (LinearLayout) view;
        // Leaves the view untouched and returns false unless the type is 2 or 512; returns true
        // once banner cells are bound.
        if (!needBannerResource()) {
            return false;
        }
        LinearLayout linearLayout2 = (LinearLayout) linearLayout.getChildAt(1);
        // Binds at most getDataPerLine() cells and never more cells than there are resources; for
        // example, 3 per line with 2 resources binds cells 0 and 1 only.
        for (int i = 0; i < getDataPerLine() && i < resources.size(); i++) {
            String localId = resources.get(i).getLocalId();
            // imageId: banner image, titleId: banner title text
            int imageId = 0;
            int titleId = 0;
            if ("local_photo_id".equals(localId)) {
                imageId = 2130838554;
            } else if ("local_live_wallpaper_id".equals(localId)) {
                imageId = 2130838553;
            } else if ("audio_default_id".equals(localId)) {
                titleId = 2131496078;
            } else if ("sms_no_notifacation_id".equals(localId)) {
                titleId = 2131497201;
            }
            // A local id that matches none of the four ids leaves both ids at 0, so its cell is
            // not changed.
            if (imageId != 0) {
                ((ImageView) linearLayout2.getChildAt(i).findViewById(2131689547)).setImageResource(imageId);
            }
            if (titleId != 0) {
                View itemView = linearLayout2.getChildAt(i);
                // Type 512 pages put the title in the platform title view; every other type uses
                // the app's own text view.
                if (((Long) this.mResContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", -1L)).longValue() == 512) {
                    ((TextView) itemView.findViewById(android.R.id.title)).setText(titleId);
                } else {
                    ((TextView) itemView.findViewById(2131689539)).setText(titleId);
                }
            }
        }
        return true;
    }

    // Moves the resources stored under the two built-in paths to the front of the list.
    final void resortWallpaperResourcesIfNeed(List<Resource> list) {
        // A resource with a null meta path, or with any path other than the two built-in ones,
        // keeps its place.
        if (isWallpaperPage()) {
            List<Resource> builtInResources = new ArrayList<>(2);
            for (Resource resource : list) {
                String metaPath = new ResourcePaths(resource, this.mResContext).getMetaPath();
                if (metaPath != null && metaPath.equals(ResourceConstants.rootPath)) {
                    // Root-path items are inserted at index 0 and fallback-path items are
                    // appended. Scanning [F1, R1, F2, R2] gives [R2, R1, F1, F2]: root items in
                    // reverse scan order, then fallback items in scan order.
                    builtInResources.add(0, resource);
                    continue;
                }
                if (metaPath != null && metaPath.equals(ResourceConstants.fallbackPath)) {
                    builtInResources.add(resource);
                }
            }
            // Removal waits until the scan is over, because removing from the list inside its own
            // for-each would throw ConcurrentModificationException.
            for (Resource resource : builtInResources) {
                list.remove(resource);
            }
            // Puts the collected items back at the head, in the order built above.
            list.addAll(0, builtInResources);
        }
    }

    @Override
    protected List getLoadDataTask() {
        ArrayList arrayList = new ArrayList();
        LocalDataLoadTask localDataLoadTask = new LocalDataLoadTask(this);
        // Returns a one-element list, so local data always comes from a single LocalDataLoadTask,
        // which is observed by the adapter's registered observer.
        localDataLoadTask.addObserver(getRegisterAsyncTaskObserver());
        arrayList.add(localDataLoadTask);
        return arrayList;
    }

    @Override
    protected void getFakeResourcesIfNeed(List<Resource> list) {
        // Uses the same banner ids as addFakeResource but inserts them at the head of the given
        // list instead of the first data group. Type 512 passes needBannerResource but only
        // reaches the log, so it gets no fake entries here.
        int i = 0;
        if (needBannerResource()) {
            long longExtraMeta = ((Long) this.mResContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", -1L)).longValue();
            if (longExtraMeta == 2) {
                for (String str : FakeResource.WALLPAPER_BANNER_ID) {
                    Resource fakeResource = new FakeResource();
                    fakeResource.setLocalId(str);
                    list.add(i, fakeResource);
                    i++;
                }
            } else {
                Log.i("LocalResourceAdapter", "not support local banner type" + Long.toBinaryString(longExtraMeta));
            }
        }
    }

    @Override
    protected boolean isOnlineResourceGroup(int i) {
        // Every group of this adapter counts as local, whatever the index.
        return false;
    }

    @Override
    protected void bindPartialContentView(View view, Resource resource, int i, int i2) {
        // The base binding runs first, and the clock or photo frame background is then applied on
        // top of it.
        super.bindPartialContentView(view, resource, i, i2);
        if (isClockOrPhotoFrameComponentTab()) {
            clearLocalComponentBackgroud(view, i, resource);
        }
    }

    @Override
    protected void postLoadData(List<Resource> list) {
        // Self-describing contexts skip both lookups and leave the maps as the last load left
        // them.
        if (!this.mResContext.isSelfDescribing()) {
            this.mAssociationHashMap.clear();
            this.mAssociationPairHashMap.clear();
            this.mVersionHashMap.clear();
            this.mVersionPairHashMap.clear();
            for (int i = 0; i < list.size(); i++) {
                Resource resource = list.get(i);
                // Resources whose meta path is a system or data path are left out of both lookups.
                if (!ResourceHelper.isSystemOrDataPath(new ResourcePaths(resource, this.mResContext).getMetaPath())) {
                    String hash = resource.getHash();
                    String resourceVersionHash = ResourceHelper.getResourceVersionHash(resource, this.mResContext);
                    // Only resources without an online id go to the association lookup. When
                    // versions are supported, every non-system resource also goes to the version
                    // check. Resources that share a hash or a version hash overwrite each other,
                    // and the later one in the list wins.
                    if (TextUtils.isEmpty(resource.getOnlineId())) {
                        this.mAssociationHashMap.put(hash, resource);
                        this.mAssociationPairHashMap.put(resourceVersionHash, resource);
                    }
                    if (this.mResContext.isVersionSupported()) {
                        this.mVersionHashMap.put(hash, resource);
                        this.mVersionPairHashMap.put(resourceVersionHash, resource);
                    }
                }
            }
            // Tests the hash map but sends the pair map's keys. Both maps are filled in the same
            // branch, so they are empty or non-empty together.
            if (!this.mAssociationHashMap.isEmpty()) {
                requestAssociationStatus(new ArrayList(this.mAssociationPairHashMap.keySet()));
            }
            if (!this.mVersionPairHashMap.isEmpty()) {
                requestVersionStatus(new ArrayList(this.mVersionPairHashMap.keySet()));
            }
        }
    }

    final void setAssociationStatus(List<Resource> list) {
        for (int i = 0; i < list.size(); i++) {
            Resource resource = list.get(i);
            // Results are matched by content hash, and a result with no local match is ignored.
            Resource resource2 = this.mAssociationHashMap.get(resource.getHash());
            if (resource2 != null) {
                resource2.setOnlineId(resource.getOnlineId());
                // Persists the copied online id through the local controller so it survives the
                // next load.
                this.mResController.getLocalController().updateResource(resource2);
            }
        }
        notifyDataSetChanged();
    }

    final void setVersionStatus(List<Resource> list) {
        for (int i = 0; i < list.size(); i++) {
            Resource resource = list.get(i);
            // Each returned resource that has a local match is marked old. Its hash is removed
            // from the map whether or not it matched.
            Resource resource2 = this.mVersionHashMap.get(resource.getHash());
            if (resource2 != null) {
                new ResourceStatusResolver(resource2).getStatus().setOld(true);
            }
            this.mVersionHashMap.remove(resource.getHash());
        }
        // Whatever is left was not returned, so it is marked not old. For local A, B and C with
        // result [B], B is old and A and C are not. The map then holds only A and C until the next
        // postLoadData.
        for (Resource resource3 : this.mVersionHashMap.values()) {
            new ResourceStatusResolver(resource3).getStatus().setOld(false);
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getDownloadableFlag(Resource resource, int i) {
        int downloadableFlag = super.getDownloadableFlag(resource, i);
        // This one base flag value is turned into 0, so it never shows on the local list.
        if (downloadableFlag == 2130837953) {
            downloadableFlag = 0;
        }
        // A null resource gets the adjusted base flag without the page type being read.
        if (resource == null) {
            return downloadableFlag;
        }
        int i2 = downloadableFlag;
        if (!isWallpaperPage()) {
            return i2;
        }
        // On wallpaper pages a null meta path also keeps the adjusted flag.
        String metaPath = new ResourcePaths(resource, this.mResContext).getMetaPath();
        if (metaPath == null) {
            return i2;
        }
        // built-in wallpapers get their own flag
        return metaPath.equals(ResourceConstants.rootPath) || metaPath.equals(ResourceConstants.fallbackPath) ? 2130837955 : i2;
    }
}
