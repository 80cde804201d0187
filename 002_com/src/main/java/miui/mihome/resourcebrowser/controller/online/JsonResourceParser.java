/*
 * Turns downloaded JSON files into the resource browser's models: resource lists, single
 * resources, hash-to-id maps, categories, recommends and page layouts. Each file method loads a
 * JSONObject with JsonUtils and passes nested objects to parseResourceObject or, for pages, down
 * through parsePageItem, parseRecommendItem and parsePageGroup. Local cache paths and image URLs
 * are built from the shared ResourceContext, so folders, image widths and formats follow its
 * settings.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.StoragePaths;
import miui.mihome.resourcebrowser.model.Page;
import miui.mihome.resourcebrowser.model.PageGroup;
import miui.mihome.resourcebrowser.model.PageItem;
import miui.mihome.resourcebrowser.model.PageItem$ItemType;
import miui.mihome.resourcebrowser.model.PagingList;
import miui.mihome.resourcebrowser.model.PathEntry;
import miui.mihome.resourcebrowser.model.RecommendItem;
import miui.mihome.resourcebrowser.model.RecommendItem$RecommendType;
import miui.mihome.resourcebrowser.model.RecommendItemData;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceCategory;
import miui.mihome.resourcebrowser.model.ResourceResult;
import miui.mihome.resourcebrowser.util.JsonUtils;
import miui.mihome.resourcebrowser.util.ResourceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResourceParser extends LocalResourceParser implements StoragePaths, ResourceUrls {

    public JsonResourceParser(ResourceContext context) {
        super(context);
    }

    @Override
    public PagingList<Resource> parseResourceList(File listFile) throws IOException, JSONException {
        PagingList<Resource> result = new PagingList<Resource>();

        JSONObject json = JsonUtils.readJsonObject(listFile);
        String resKey = null;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if ("isEnding".equals(key)) {
                result.setLast(json.getBoolean(key));
            } else {
                resKey = key;
            }
        }

        JSONArray resourcesJson = json.getJSONArray(resKey);
        for (int i = 0; i < resourcesJson.length(); i++) {
            Resource res = parseResourceObject(resourcesJson.getJSONObject(i));
            result.add(res);
        }

        return result;
    }

    @Override
    public Resource parseResource(File jsonFile) throws IOException, JSONException {
        JSONObject json = JsonUtils.readJsonObject(jsonFile);
        return parseResourceObject(json);
    }

    @Override
    public List<Resource> parseResourceArray(File jsonFile) throws IOException, JSONException {
        List<Resource> resourceList = new ArrayList<Resource>();
        
        JSONObject json = JsonUtils.readJsonObject(jsonFile);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String hash = keys.next();
            String onlineId = json.getString(hash);
            Resource res = new Resource();
            res.setHash(hash);
            res.setOnlineId(onlineId);
            resourceList.add(res);
        }
        return resourceList;
    }

    @Override
    public List<Resource> parseResourceSet(File jsonFile) throws IOException, JSONException {
        List<Resource> resourceList = new ArrayList<Resource>();
        
        JSONObject json = JsonUtils.readJsonObject(jsonFile);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String hash = keys.next();
            String onlineId = json.getString(hash);
            Resource res = new Resource();
            res.setHash(hash);
            res.setOnlineId(onlineId);
            resourceList.add(res);
        }
        return resourceList;
    }

    /** A subject's metadata: its description. */
    @Override
    public ResourceResult parseItemData(File jsonFile) throws IOException, JSONException {
        ResourceResult result = new ResourceResult();
        result.setDescription(JsonUtils.readJsonObject(jsonFile).optString("description"));
        return result;
    }

    /** An object that maps each category code to its name, as the hash lists above map ids. */
    @Override
    public List<ResourceCategory> parseCategoryList(File jsonFile) throws IOException, JSONException {
        List<ResourceCategory> categories = new ArrayList<ResourceCategory>();
        JSONObject json = JsonUtils.readJsonObject(jsonFile);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            ResourceCategory category = new ResourceCategory();
            category.setCode(keys.next());
            category.setName(json.getString(category.getCode()));
            categories.add(category);
        }
        return categories;
    }

    /** Like a resource list: one array of recommends, with the id, title and type of each. */
    @Override
    public List<RecommendItemData> parseRecommendList(File jsonFile) throws IOException, JSONException {
        List<RecommendItemData> recommends = new ArrayList<RecommendItemData>();
        JSONObject json = JsonUtils.readJsonObject(jsonFile);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            // Every key is tried. Values that are not arrays give null and are skipped, and the
            // entries of each array are appended in order.
            JSONArray items = json.optJSONArray(keys.next());
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                RecommendItemData data = new RecommendItemData();
                // "relatedId" is required and throws JSONException when missing, while title and
                // type fall back to "" and 0.
                data.itemId = item.getString("relatedId");
                data.title = item.optString("title");
                data.itemType = item.optInt("type");
                recommends.add(data);
            }
        }
        return recommends;
    }

    /**
     * Builds a Resource from one item: ids, a local download path, a thumbnail from the front
     * cover, previews from the snapshots, counts and price, and every key not otherwise handled as
     * extra metadata. "moduleId" and "downloadUrlRoot" are required; the other fields fall back to
     * opt defaults.
     */
    protected Resource parseResourceObject(JSONObject json) throws JSONException {
        Resource res = new Resource();
        String onlineId = json.getString("moduleId");
        String productId = json.optString("productId");
        res.setOnlineId(onlineId);
        res.setProductId(productId);
        // Slashes become underscores so the name can be part of a file name; "a/b" turns into
        // "a_b".
        String name = json.optString("name").replace('/', '_');
        String fileName;
        // A self-describing context with a non-empty name gives folder + name + "_&_" + id +
        // extension, for example "a_b_&_42" plus the extension. Otherwise only the id is used.
        if (context.isSelfDescribing() && !TextUtils.isEmpty(name)) {
            fileName = context.getDownloadFolder() + name + "_&_"
                    + onlineId + context.getResourceExtension();
        } else {
            fileName = context.getDownloadFolder() + onlineId + context.getResourceExtension();
        }
        res.setDownloadPath(fileName);
        String downloadUrlRoot = json.getString("downloadUrlRoot");
        // The thumbnail segment is "png/w<width>/" or "jpeg/w<width>/", for example "jpeg/w300/"
        // for width 300, while previews are always JPEG at the preview width.
        String thumbnailFormat = (context.getIsThumbnailPngFormat() ? "png" : "jpeg") + "/w%s/";
        String thumbnailSizePath = String.format(thumbnailFormat, context.getThumbnailImageWidth());
        String previewSizePath = String.format("jpeg/w%s/", context.getPreviewImageWidth());
        // Format 3 drops the size segment, so the thumbnail URL is downloadUrlRoot directly
        // followed by the cover name.
        if (context.getResourceFormat() == 3) {
            thumbnailSizePath = "";
        }

        List<PathEntry> thumbnails = new ArrayList<PathEntry>();
        String frontCover = json.optString("frontCover");
        PathEntry me = new PathEntry();
        // The cache file name comes from the cover path alone. A missing frontCover gives "", yet
        // one thumbnail entry is still added.
        me.setLocalPath(context.getThumbnailCacheFolder() + ResourceHelper.getFileName(frontCover));
        me.setOnlinePath(downloadUrlRoot + thumbnailSizePath + frontCover);
        thumbnails.add(me);
        res.setThumbnails(thumbnails);

        JSONArray snapshotsJson = json.optJSONArray("snapshotsUrl");
        List<PathEntry> previews = new ArrayList<PathEntry>();
        // Each snapshot gets a local path in the preview cache folder and an online path made of
        // root, preview size segment and snapshot. Without "snapshotsUrl" the preview list is
        // empty, not null.
        if (snapshotsJson != null) {
            for (int i = 0; i < snapshotsJson.length(); i++) {
                String snapshotUrl = snapshotsJson.getString(i);
                PathEntry pe = new PathEntry();
                pe.setLocalPath(context.getPreviewCacheFolder() + ResourceHelper.getFileName(snapshotUrl));
                pe.setOnlinePath(downloadUrlRoot + previewSizePath + snapshotUrl);
                previews.add(pe);
            }
        }
        res.setPreviews(previews);

        res.setSize(json.optLong("fileSize"));
        res.setUpdatedTime(json.optLong("modifyTime"));
        res.setPlatform(context.getCurrentPlatform());

        res.setTitle(json.optString("name"));
        res.setDescription(json.optString("description"));
        res.setAuthor(json.optString("author"));
        res.setDesigner(json.optString("designer"));
        res.setVersion(json.optString("version"));

        // The download count prefers a non-empty "purchaseCount"; otherwise it is "downloads"
        // written as a number, "0" when absent.
        String downloads = json.optString("purchaseCount");
        res.setDownloadCount(TextUtils.isEmpty(downloads) ? String.valueOf(json.optLong("downloads")) : downloads);

        // -1 marks a missing price, and the bought flag defaults to false.
        res.setProductPrice(json.optInt("productPrice", -1));
        res.setProductBought(json.optBoolean("productBought", false));

        // Keys listed here are skipped. Any other key, "purchaseCount" among them, is copied into
        // extra metadata as a string.
        Set<String> invisables = new HashSet<String>();
        invisables.add("moduleId");
        invisables.add("downloadUrlRoot");
        invisables.add("frontCover");
        invisables.add("snapshotsUrl");
        invisables.add("fileSize");
        invisables.add("modifyTime");
        invisables.add("name");
        invisables.add("brief");
        invisables.add("author");
        invisables.add("designer");
        invisables.add("version");
        invisables.add("downloads");
        invisables.add("createTime");
        invisables.add("description");
        invisables.add("tags");
        invisables.add("hot");
        invisables.add("star");
        invisables.add("starCount");
        invisables.add("starCountSize");
        invisables.add("snapshotsUrlSize");
        invisables.add("productId");
        invisables.add("productPrice");
        invisables.add("productBought");

        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (invisables.contains(key)) {
                continue;
            }
            // Nested objects and arrays go through toString, so they are stored as JSON text.
            Object obj = json.get(key);
            res.putExtraMeta(key, obj.toString());
        }
        return res;
    }

    @Override
    public List<PageItem> parsePageItems(File pageFile) throws IOException, JSONException {
        List<PageItem> result = new ArrayList<PageItem>();

        JSONObject json = JsonUtils.readJsonObject(pageFile);
        String recommendUrlRoot = json.getString("picUrlRoot");
        JSONArray itemsJson = json.getJSONArray("pageItemViews");
        for (int i = 0; i < itemsJson.length(); i++) {
            JSONObject itemJson = itemsJson.getJSONObject(i);
            PageItem item = parsePageItem(itemJson);
            if (item != null) {
                if (item.getType() == PageItem$ItemType.PICTURE) {
                    // Picture values get the root plus "jpeg/w%s/", and the %s stays in the value
                    // unformatted.
                    item.setValue(recommendUrlRoot + "jpeg/w%s/" + item.getValue());
                }
                result.add(item);
            }
        }

        return result;
    }

    /**
     * index, name and value are required and throw when missing. A missing or unknown type makes
     * the whole item null instead of throwing.
     */
    protected PageItem parsePageItem(JSONObject itemJson) throws JSONException {
        PageItem item = new PageItem();
        item.setIndex(itemJson.getInt("index"));
        item.setName(itemJson.getString("name"));
        try {
            // The type string is upper-cased to match the enum names, so "picture" selects
            // PICTURE.
            PageItem$ItemType type = PageItem$ItemType.valueOf(itemJson.getString("type").toUpperCase());
            item.setType(type);
        } catch (Exception e) {
            return null;
        }
        item.setValue(itemJson.getString("value"));

        // Only shop windows and buttons carry recommends, and for them "shopWindowViews" is
        // required; recommends with an unknown related type are left out.
        if (item.getType() == PageItem$ItemType.SHOPWINDOW || item.getType() == PageItem$ItemType.BUTTON) {
            JSONArray recommendsJson = itemJson.getJSONArray("shopWindowViews");
            for (int j = 0; j < recommendsJson.length(); j++) {
                JSONObject recommendJson = recommendsJson.getJSONObject(j);
                RecommendItem recommend = parseRecommendItem(recommendJson);
                if (recommend != null) {
                    item.addExtra(recommend);
                }
            }
        }
        return item;
    }

    /**
     * Builds one shop-window tile: its grid span, a thumbnail sized to the span, target type and
     * id, title, login flag, flags and page groups. It returns null when "relatedType" is missing
     * or unknown.
     */
    protected RecommendItem parseRecommendItem(JSONObject jsonItem) throws JSONException {
        RecommendItem item = new RecommendItem();
        item.widthCount = jsonItem.getInt("layoutCol");
        item.heightCount = jsonItem.getInt("layoutRow");

        String localUrlRoot = context.getRecommendImageCacheFolder();
        // The width scales with the column span; a base width of 200 and layoutCol 2 give
        // "jpeg/w400/".
        int width = context.getRecommendImageWidth() * item.widthCount;
        String thumbnailSizePath = String.format("jpeg/w%s/", width, 90);
        item.setOnlineThumbnail(jsonItem.getString("picUrlRoot") + thumbnailSizePath + jsonItem.getString("picUrl"));
        // The local copy is named after the file name of the online URL and kept in the recommend
        // image cache folder.
        item.setLocalThumbnail(localUrlRoot + ResourceHelper.getFileName(item.getOnlineThumbnail()));

        try {
            RecommendItem$RecommendType type = RecommendItem$RecommendType.valueOf(jsonItem.getString("relatedType").toUpperCase());
            item.setItemType(type);
        } catch (Exception e) {
            return null;
        }

        item.setItemId(jsonItem.getString("relatedId"));
        item.setTitle(jsonItem.getString("title"));

        item.setLoginRequried(jsonItem.optBoolean("login"));
        item.setFlags(jsonItem.optLong("flags"));

        // "pageMetas" is required; an empty array gives a tile with no page groups.
        JSONArray groupsJson = jsonItem.getJSONArray("pageMetas");
        for (int j = 0; j < groupsJson.length(); j++) {
            item.addPageGroup(parsePageGroup(groupsJson.getJSONObject(j)));
        }

        return item;
    }

    /**
     * Each group needs a title and a "pageGroup" array, and each page needs a title and a
     * "pageKey".
     */
    public PageGroup parsePageGroup(JSONObject jsonGroup) throws JSONException {
        PageGroup group = new PageGroup();
        group.setTitle(jsonGroup.getString("title"));
        JSONArray pageArray = jsonGroup.getJSONArray("pageGroup");
        for (int k = 0; k < pageArray.length(); k++) {
            JSONObject jsonPage = pageArray.getJSONObject(k);
            Page page = new Page();
            page.setTitle(jsonPage.getString("title"));
            page.setKey(jsonPage.getString("pageKey"));
            String subjectUrl = jsonPage.optString("subjectUrl");
            // A non-empty subjectUrl, appended to BASE_URL, becomes the page's list URL through
            // the default GET builder, and a non-empty otherUrl becomes its item URL through
            // createGetUrl. When either is missing or empty, that URL is left unset.
            if (!TextUtils.isEmpty(subjectUrl)) {
                page.setListUrl(OnlineUrlFactory.createDefaultGetUrl(BASE_URL + subjectUrl));
            }
            String otherUrl = jsonPage.optString("otherUrl");
            if (!TextUtils.isEmpty(otherUrl)) {
                page.setItemUrl(OnlineUrlFactory.createGetUrl(BASE_URL + otherUrl));
            }
            group.addPage(page);
        }
        return group;
    }
}
