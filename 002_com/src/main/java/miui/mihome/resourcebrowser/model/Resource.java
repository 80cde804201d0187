package miui.mihome.resourcebrowser.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One theme resource (theme, wallpaper, ringtone, font...) as the browser lists it: its local
 * side (local id, files on disk, built-in images) and its online side (online id, product,
 * thumbnails and previews on the server), plus the description read from its meta data.
 */
public class Resource implements Serializable {
    private static final long serialVersionUID = 1;

    private String localId;
    private String onlineId;
    private String hash;
    private String title;
    private String description;
    private String author;
    private String designer;
    private String version;
    private String downloadCount;
    private String downloadPath;
    private String onlinePath;
    private String metaPath;
    private String contentPath;
    private String rightsPath;
    private String productId;
    private int productPrice;
    private boolean productBought;
    private int platform;
    private long size;
    private long updatedTime;
    private long modifiedTime;
    private ResourceStatus status;
    private Map<String, String> extraMeta = new HashMap<String, String>();
    private List<PathEntry> thumbnails = new ArrayList<PathEntry>();
    private List<PathEntry> previews = new ArrayList<PathEntry>();
    private List<String> buildInThumbnails = new ArrayList<String>();
    private List<String> buildInPreviews = new ArrayList<String>();
    private List<RelatedResource> parentResources = new ArrayList<RelatedResource>();
    private List<RelatedResource> subResources = new ArrayList<RelatedResource>();

    public String getLocalId() { return localId; }
    public void setLocalId(String localId) { this.localId = localId; }
    public String getOnlineId() { return onlineId; }
    public void setOnlineId(String onlineId) { this.onlineId = onlineId; }
    public String getHash() { return hash; }
    public void setHash(String hash) { this.hash = hash; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getDesigner() { return designer; }
    public void setDesigner(String designer) { this.designer = designer; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getDownloadCount() { return downloadCount; }
    public void setDownloadCount(String downloadCount) { this.downloadCount = downloadCount; }
    public String getDownloadPath() { return downloadPath; }
    public void setDownloadPath(String downloadPath) { this.downloadPath = downloadPath; }
    public String getOnlinePath() { return onlinePath; }
    public void setOnlinePath(String onlinePath) { this.onlinePath = onlinePath; }
    public String getMetaPath() { return metaPath; }
    public void setMetaPath(String metaPath) { this.metaPath = metaPath; }
    public String getContentPath() { return contentPath; }
    public void setContentPath(String contentPath) { this.contentPath = contentPath; }
    public String getRightsPath() { return rightsPath; }
    public void setRightsPath(String rightsPath) { this.rightsPath = rightsPath; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public int getProductPrice() { return productPrice; }
    public void setProductPrice(int productPrice) { this.productPrice = productPrice; }
    public boolean isProductBought() { return productBought; }
    public void setProductBought(boolean productBought) { this.productBought = productBought; }
    public int getPlatform() { return platform; }
    public void setPlatform(int platform) { this.platform = platform; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getUpdatedTime() { return updatedTime; }
    public void setUpdatedTime(long updatedTime) { this.updatedTime = updatedTime; }
    public long getModifiedTime() { return modifiedTime; }
    public void setModifiedTime(long modifiedTime) { this.modifiedTime = modifiedTime; }
    public ResourceStatus getStatus() { return status; }
    public void setStatus(ResourceStatus status) { this.status = status; }

    public Map<String, String> getExtraMeta() { return extraMeta; }

    public void setExtraMeta(Map<String, String> extraMeta) {
        this.extraMeta = extraMeta != null ? extraMeta : new HashMap<String, String>();
    }

    public String getExtraMeta(String key) { return extraMeta.get(key); }
    public void putExtraMeta(String key, String value) { extraMeta.put(key, value); }

    public List<PathEntry> getThumbnails() { return thumbnails; }
    public void setThumbnails(List<PathEntry> thumbnails) { this.thumbnails = thumbnails; }
    public List<PathEntry> getPreviews() { return previews; }
    public void setPreviews(List<PathEntry> previews) { this.previews = previews; }
    public List<String> getBuildInThumbnails() { return buildInThumbnails; }
    public void addBuildInThumbnail(String path) { buildInThumbnails.add(path); }
    public void clearBuildInThumbnails() { buildInThumbnails.clear(); }
    public List<String> getBuildInPreviews() { return buildInPreviews; }
    public void addBuildInPreview(String path) { buildInPreviews.add(path); }
    public void clearBuildInPreviews() { buildInPreviews.clear(); }
    public List<RelatedResource> getParentResources() { return parentResources; }
    public void addParentResources(RelatedResource parent) { parentResources.add(parent); }
    public List<RelatedResource> getSubResources() { return subResources; }
    public void addSubResources(RelatedResource sub) { subResources.add(sub); }

    /** Takes the local side (id, files on disk, built-in images, relations) of a local copy. */
    public void mergeLocalProperties(Resource local) {
        localId = local.localId;
        downloadPath = local.downloadPath;
        metaPath = local.metaPath;
        contentPath = local.contentPath;
        rightsPath = local.rightsPath;
        modifiedTime = local.modifiedTime;
        buildInThumbnails = local.buildInThumbnails;
        buildInPreviews = local.buildInPreviews;
        parentResources = local.parentResources;
        subResources = local.subResources;
    }

    /** Takes the online side (id, product, server images) of an online copy. */
    public void mergeOnlineProperties(Resource online) {
        onlineId = online.onlineId;
        onlinePath = online.onlinePath;
        productId = online.productId;
        productPrice = online.productPrice;
        productBought = online.productBought;
        downloadCount = online.downloadCount;
        thumbnails = online.thumbnails;
        previews = online.previews;
    }

    /** Forgets the local side, after the local copy was deleted. */
    public void clearLocalProperties() {
        localId = null;
        downloadPath = null;
        metaPath = null;
        contentPath = null;
        rightsPath = null;
        modifiedTime = 0;
        buildInThumbnails = new ArrayList<String>();
        buildInPreviews = new ArrayList<String>();
        parentResources = new ArrayList<RelatedResource>();
        subResources = new ArrayList<RelatedResource>();
    }

    /** Whether the other holds the same content: same file hash, version and update time. */
    public boolean isEqual(Resource other) {
        return other != null && TextUtils.equals(hash, other.hash)
                && TextUtils.equals(version, other.version) && updatedTime == other.updatedTime;
    }

    /** Copies every field of the other (a newer description of the same resource). */
    public void updateFrom(Resource other) {
        localId = other.localId;
        onlineId = other.onlineId;
        hash = other.hash;
        title = other.title;
        description = other.description;
        author = other.author;
        designer = other.designer;
        version = other.version;
        downloadCount = other.downloadCount;
        downloadPath = other.downloadPath;
        onlinePath = other.onlinePath;
        metaPath = other.metaPath;
        contentPath = other.contentPath;
        rightsPath = other.rightsPath;
        productId = other.productId;
        productPrice = other.productPrice;
        productBought = other.productBought;
        platform = other.platform;
        size = other.size;
        updatedTime = other.updatedTime;
        modifiedTime = other.modifiedTime;
        status = other.status;
        extraMeta = new HashMap<String, String>(other.extraMeta);
        thumbnails = other.thumbnails;
        previews = other.previews;
        buildInThumbnails = other.buildInThumbnails;
        buildInPreviews = other.buildInPreviews;
        parentResources = other.parentResources;
        subResources = other.subResources;
    }
}
