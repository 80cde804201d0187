/*
 * Serves online lists, details, item data, categories, recommendations, version data and
 * association data through a download-then-read-from-disk cache. Each query builds a URL with
 * OnlineUrlFactory and picks a cache file. It downloads into that file when forced, or when the
 * file is older than the query's age limit, and then parses the file with the JsonResourceParser
 * held in localStore. List pages are kept in pages and indexed by local and online id, and detail
 * lookups add to or merge into the online-id index. setManager passes the hub on to localStore.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourcePaths;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;
import miui.mihome.resourcebrowser.model.ListParams;
import miui.mihome.resourcebrowser.model.PageItem;
import miui.mihome.resourcebrowser.model.RecommendItemData;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceCategory;
import miui.mihome.resourcebrowser.model.ResourceResult;
import miui.mihome.resourcebrowser.util.DebugConfig;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public class OnlineResourceController extends miui.mihome.resourcebrowser.controller.OnlineResourceController implements ResourcePaths {
    private List<ResourceCategory> categories;// Cached
    private List<List<Resource>> pages = new ArrayList<List<Resource>>();// Cached
    private List<Resource> versionResources;// Cached
    /**
     * Both indexes follow pages through loadPage; onlineIdIndex also gets details from
     * cacheOnlineResource.
     */
    private Map<String, Resource> localIdIndex = new HashMap<String, Resource>();// Cached
    private Map<String, Resource> onlineIdIndex = new HashMap<String, Resource>();// Cached
    private LocalResourceParser localStore;
    private ResourceResult cachedDetail;
    private List<RecommendItemData> recommendations;// Cached
    private OnlineUrlFactory urlFactory;

    public OnlineResourceController(ResourceContext context) {
        super(context);
        this.localStore = this.createLocalStore();
        this.urlFactory = this.createUrlBuilder();
    }

    @Override
    public void setManager(ResourceControllerHub manager) {
        super.setManager(manager);
        this.localStore.setResourceController(manager);
    }

    private LocalResourceParser createLocalStore() {
        return new JsonResourceParser(this.context);
    }

    private OnlineUrlFactory createUrlBuilder() {
        return new OnlineUrlFactory(this.context);
    }

    /**
     * A missing file has lastModified 0, so it always counts as expired, and with
     * DebugConfig.DEBUG every cache counts as expired.
     */
    private boolean isCacheExpired(String fileName, long expiresInMS) {
        return System.currentTimeMillis() - new File(fileName).lastModified() > expiresInMS || DebugConfig.DEBUG;
    }

    /**
     * Callers ignore the returned flag and read the cache file whether or not the fetch worked.
     */
    private boolean download(RequestUrl url, String fileName) {
        url.addRequestFlag(1);
        DownloadTask adapter = new DownloadTask(url.getUrlId());
        return adapter.fetch(url, fileName);
    }

    @Override
    public List<Resource> queryResources(ListParams params) {
        return this.loadResources(params, false);
    }

    /**
     * Page 0 is reused from disk for up to 5 minutes (300000 ms), while every other page is
     * downloaded on each call. The method is synchronized because loadPage changes pages and both
     * indexes. The result is null when the parser returns null for the file.
     */
    public synchronized List<Resource> loadResources(ListParams params, boolean forceRefresh) {
        RequestUrl url = this.buildListUrl(params);
        String cacheJsonFile = this.getListCachePath(url);
        int pageNo = params.getPage();
        if (pageNo != 0 || forceRefresh || isCacheExpired(cacheJsonFile, 300000L)) {
            download(url, cacheJsonFile);
            this.loadPage(cacheJsonFile, pageNo);
        } else {
            this.loadPage(cacheJsonFile, pageNo);
        }

        return this.pages.get(pageNo);
    }

    private void loadPage(String jsonFile, int pageNo) {
        // Pads pages with empty lists so that set(pageNo) is in range: size 1 and pageNo 3 add
        // entries 1, 2 and 3.
        if(this.pages.size() <= pageNo)
            for(int i = this.pages.size(); i <= pageNo; ++i)
                this.pages.add(new ArrayList<Resource>());

        List<Resource> oldPage = this.pages.get(pageNo);
        String localId, onlineId;
        // The old page's ids are removed first, so resources missing from the new download can no
        // longer be found through the indexes.
        if(oldPage != null){
            for (Resource resource : oldPage) {
                localId = resource.getLocalId();
                onlineId = resource.getOnlineId();
                if (localId != null)
                    this.localIdIndex.remove(localId);

                if (onlineId != null)
                    this.onlineIdIndex.remove(onlineId);
            }
        }

        List<Resource> newPage = this.localStore.loadResourceList(jsonFile);
        this.pages.set(pageNo, newPage);
        if(newPage != null){
            for (Resource resource : newPage) {
                localId = resource.getLocalId();
                onlineId = resource.getOnlineId();
                if (localId != null)
                    this.localIdIndex.put(localId, resource);

                if (onlineId != null)
                    this.onlineIdIndex.put(onlineId, resource);
            }
        }
    }

    private RequestUrl buildListUrl(ListParams params) {
        // The URL is cloned so start and count are not added to the caller's ListParams URL. start
        // carries the page number, so page 2 with 30 items per page sends start=2 and count=30.
        RequestUrl listUrl = (RequestUrl) params.getListUrl().clone();
        int pageItemCount = this.context.getPageItemCount();
        listUrl.addParameter("start", String.valueOf(params.getPage()));
        listUrl.addParameter("count", String.valueOf(pageItemCount));
        return listUrl;
    }

    private String getListCachePath(RequestUrl url) {
        return this.context.getListCacheFolder() + ResourceHelper.toCacheFileName(url.getUrlId());
    }

    @Override
    public Resource getResourceByRemoteCode(String id) {
        return this.getResourceDetail(id, false);
    }

    @Override
    public Resource getResourceDetail(String onlineId, boolean forceRefresh) {
        RequestUrl detailUrl = this.buildDetailUrl(onlineId);
        String cacheJsonFile = this.getDetailCachePath(onlineId);
        if(forceRefresh || isCacheExpired(cacheJsonFile, 300000L))
            download(detailUrl, cacheJsonFile);

        this.cacheOnlineResource(cacheJsonFile, onlineId);
        return this.onlineIdIndex.get(onlineId);
    }

    private void cacheOnlineResource(String jsonFile, String remoteCode) {
        // Parsed resources without an online id are skipped. The key is the requested code, not
        // the parsed id, and an existing entry is merged into so objects already held by list
        // pages see the detail data.
        Resource resource = this.localStore.loadResource(jsonFile);
        if(resource != null && !TextUtils.isEmpty(resource.getOnlineId())) {
            Resource r2 = this.onlineIdIndex.get(remoteCode);
            if (r2 == null) {
                this.onlineIdIndex.put(remoteCode, resource);
            } else {
                r2.mergeOnlineProperties(resource);
            }

        }
    }

    private RequestUrl buildDetailUrl(String onlineId) {
        return this.urlFactory.getDetailUrl(onlineId);
    }

    private String getDetailCachePath(String onlineId) {
        return resolveCachePath(this.context.getDetailCacheFolder(), onlineId);
    }

    /**
     * Uses folder plus name as it stands only when its canonical path lies under folder. A name
     * such as "../x" that leaves folder, or an IOException, falls back to the encoded name from
     * toCacheFileName. If folder has no trailing separator, no raw name passes this check.
     */
    private static String resolveCachePath(String folder, String name) {
        String path = folder + name;
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            if (target.startsWith(base + File.separator)) {
                return path;
            }
        } catch (IOException e) {
            // fall through to the encoded file name
        }
        return folder + ResourceHelper.toCacheFileName(name);
    }

    @Override
    public Resource getResourceById(String localId) {
        return this.localIdIndex.get(localId);
    }

    @Override
    public ResourceResult getResourceExtra(String localId) {
        return this.loadItem(localId, false);
    }

    /**
     * Item data is cached on disk for one hour. Memory holds the last result, which is re-read
     * from disk on every call.
     */
    public ResourceResult loadItem(String localId, boolean forceRefresh) {
        // Item files share the list cache folder with list pages and are keyed by localId through
        // resolveCachePath.
        RequestUrl itemUrl = this.buildItemUrl(localId);
        String cacheJsonFile = this.getItemCachePath(localId);
        if(forceRefresh || isCacheExpired(cacheJsonFile, 3600000L)) {
            this.download(itemUrl, cacheJsonFile);
            this.readItem(cacheJsonFile);
        } else {
            this.readItem(cacheJsonFile);
        }

        return this.cachedDetail;
    }

    private void readItem(String jsonFile) {
        this.cachedDetail = this.localStore.loadItemData(jsonFile);
    }

    private RequestUrl buildItemUrl(String localId) {
        return this.urlFactory.getSubjectMetadataUrl(localId);
    }

    private String getItemCachePath(String localId) {
        return resolveCachePath(this.context.getListCacheFolder(), localId);
    }

    @Override
    public List<ResourceCategory> getCategories() {
        return this.getCategories(false);
    }

    public List<ResourceCategory> getCategories(boolean forceRefresh) {
        RequestUrl url = this.buildCategoryUrl();
        String cacheJsonFile = this.getCategoryCachePath();
        // Categories are reused for 24 hours (86400000 ms) from one fixed file; within that time
        // the file is parsed only while no list is held in memory.
        if(forceRefresh || isCacheExpired(cacheJsonFile, 86400000L)) {
            this.download(url, cacheJsonFile);
            this.readCategories(cacheJsonFile);
        } else if(this.categories == null) {
            this.readCategories(cacheJsonFile);
        }

        return this.categories;
    }

    private void readCategories(String jsonFile) {
        this.categories = this.localStore.loadCategoryList(jsonFile);
    }

    private RequestUrl buildCategoryUrl() {
        return this.urlFactory.getCategoryUrl();
    }

    private String getCategoryCachePath() {
        return this.context.getCategoryCacheFolder() + "category";
    }

    @Override
    public List<RecommendItemData> getRecommendItems() {
        return this.getRecommendations(false);
    }

    public List<RecommendItemData> getRecommendations(boolean forceRefresh) {
        // Same scheme as categories, but with a one-hour limit and the fixed file name recommend.
        RequestUrl url = this.buildRecommendUrl();
        String cacheJsonFile = this.getRecommendCachePath();
        if(forceRefresh || isCacheExpired(cacheJsonFile, 3600000L)) {
            this.download(url, cacheJsonFile);
            this.readRecommendations(cacheJsonFile);
        } else if(this.recommendations == null) {
            this.readRecommendations(cacheJsonFile);
        }

        return this.recommendations;
    }

    private void readRecommendations(String jsonFile) {
        this.recommendations = this.localStore.loadRecommendList(jsonFile);
    }

    private RequestUrl buildRecommendUrl() {
        return this.urlFactory.getRecommendationUrl();
    }

    private String getRecommendCachePath() {
        return this.context.getRecommendCacheFolder() + "recommend";
    }

    @Override
    public List<Resource> getResourcesByCodes(List<String> parameters) {
        return this.getVersionResources(parameters, false);
    }

    /**
     * Version data is cached for one hour in a file per set of codes.
     */
    public List<Resource> getVersionResources(List<String> codes, boolean forceRefresh) {
        // Each call replaces versionResources, so the last set of codes queried decides what every
        // caller gets back.
        RequestUrl url = this.buildVersionUrl(codes);
        String cacheJsonFile = this.getVersionCachePath(codes);
        if(forceRefresh || isCacheExpired(cacheJsonFile, 3600000L)) {
            this.download(url, cacheJsonFile);
            this.readVersionResources(cacheJsonFile, codes);
        } else {
            this.readVersionResources(cacheJsonFile, codes);
        }

        return this.versionResources;
    }

    /**
     * codes plays no part in parsing.
     */
    private void readVersionResources(String jsonFile, List<String> codes) {
        this.versionResources = this.localStore.loadResourceArray(jsonFile);
    }

    private RequestUrl buildVersionUrl(List<String> codes) {
        return this.urlFactory.getFilesHashUrl(codes);
    }

    private String getVersionCachePath(List<String> codes) {
        // The codes are joined with commas before encoding, so the same codes in another order use
        // a different file.
        return this.context.getVersionCacheFolder() + "version" + ResourceHelper.toCacheFileName(TextUtils.join(",", codes));
    }

    @Override
    public List<Resource> getResourcesByIds(List<String> parameters) {
        return this.fetchResourcesByCodes(parameters, false);
    }

    @Override
    public List<Resource> fetchResourcesByCodes(List<String> codes, boolean forceRefresh) {
        RequestUrl url = this.buildAssociationUrl(codes);
        String cacheJsonFile = this.getAssociationCachePath(codes);
        // An age limit of 0 ms counts the file as expired once any millisecond has passed since it
        // was written, so this downloads on nearly every call; the parsed list is not kept in
        // memory.
        if(forceRefresh || isCacheExpired(cacheJsonFile, 0L))
            this.download(url, cacheJsonFile);

        return this.readAssociations(cacheJsonFile, codes);
    }

    private List<Resource> readAssociations(String jsonFile, List<String> codes) {
        return this.localStore.loadResourceSet(jsonFile);
    }

    private RequestUrl buildAssociationUrl(List<String> codes) {
        return this.urlFactory.getBatchFileHashUrl(codes);
    }

    private String getAssociationCachePath(List<String> codes) {
        // Builds "a,b," and then drops the final comma; an empty codes list makes substring(0, -1)
        // throw StringIndexOutOfBoundsException.
        StringBuilder id = new StringBuilder();
        for (String code : codes) {
            id.append(code);
            id.append(",");
        }

        return this.context.getAssociationCacheFolder() + ResourceHelper.toCacheFileName(id.substring(0, id.length() - 1));
    }

    /**
     * The items of a page (shop windows, titles, buttons); the page is cached for 5 minutes like
     * page 0 of a list.
     */
    @Override
    public List<PageItem> getPageItems(RequestUrl url) {
        // Page files use the same naming as list pages, so URLs with the same id share one cache
        // file; the file is parsed on every call.
        String cacheJsonFile = this.getListCachePath(url);
        if (isCacheExpired(cacheJsonFile, 300000L)) {
            download(url, cacheJsonFile);
        }
        return this.localStore.loadPageItems(cacheJsonFile);
    }

    @Override
    public Resource getResourceByPath(String onlineId) {
        // Reads only the online-id index filled by loadPage and getResourceDetail.
        return this.onlineIdIndex.get(onlineId);
    }
}
