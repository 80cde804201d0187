package miui.mihome.resourcebrowser;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What one resource browser shows: the kind of resource (format, code, stamp, extension), the
 * folders it keeps its files and caches in, the screens it opens, the features it offers, and
 * extra values handed in by the caller. ResourceHelper fills the defaults; it travels between
 * screens in the intent extra REQUEST_RES_CONTEXT.
 */
public class ResourceContext implements Serializable {
    private static final long serialVersionUID = 1;

    private String associationCacheFolder;
    private String asyncImportFolder;
    private String baseDataCacheFolder;
    private String baseDataFolder;
    private String baseImageCacheFolder;
    private String buildInImageFolder;
    private String categoryCacheFolder;
    private String contentFolder;
    private String currentUsingPath;
    private String detailActivityClass;
    private String detailActivityPackage;
    private String detailCacheFolder;
    private String downloadFolder;
    private String indexFolder;
    private String listCacheFolder;
    private String metaFolder;
    private String previewCacheFolder;
    private String recommendActivityClass;
    private String recommendActivityPackage;
    private String recommendCacheFolder;
    private String recommendImageCacheFolder;
    private String resourceCode;
    private String resourceExtension;
    private String resourceStamp;
    private String resourceTitle;
    private String rightsFolder;
    private String searchActivityClass;
    private String searchActivityPackage;
    private String tabActivityClass;
    private String tabActivityPackage;
    private String thumbnailCacheFolder;
    private String trackId;
    private String versionCacheFolder;
    private String webActivityClass;
    private String webActivityPackage;
    private int displayType;
    private int pageItemCount;
    private int previewImageWidth;
    private int recommendImageWidth;
    private int resourceFormat;
    private int thumbnailImageWidth;
    private int currentPlatform;
    private boolean categorySupported;
    private boolean picker;
    private boolean recommendSupported;
    private boolean versionSupported;
    private boolean platformSupported;
    private boolean purchaseSupported;
    private boolean trialSupported;
    private boolean recommendThumbnailRoundSupported;
    private boolean isThumbnailPngFormat;
    private List<String> sourceFolders;
    private List<String> buildInImagePrefixes;
    private Map<String, Serializable> extraMeta = new HashMap<String, Serializable>();

    public String getAssociationCacheFolder() { return associationCacheFolder; }
    public void setAssociationCacheFolder(String associationCacheFolder) { this.associationCacheFolder = associationCacheFolder; }
    public String getAsyncImportFolder() { return asyncImportFolder; }
    public void setAsyncImportFolder(String asyncImportFolder) { this.asyncImportFolder = asyncImportFolder; }
    public String getBaseDataCacheFolder() { return baseDataCacheFolder; }
    public void setBaseDataCacheFolder(String baseDataCacheFolder) { this.baseDataCacheFolder = baseDataCacheFolder; }
    public String getBaseDataFolder() { return baseDataFolder; }
    public void setBaseDataFolder(String baseDataFolder) { this.baseDataFolder = baseDataFolder; }
    public String getBaseImageCacheFolder() { return baseImageCacheFolder; }
    public void setBaseImageCacheFolder(String baseImageCacheFolder) { this.baseImageCacheFolder = baseImageCacheFolder; }
    public String getBuildInImageFolder() { return buildInImageFolder; }
    public void setBuildInImageFolder(String buildInImageFolder) { this.buildInImageFolder = buildInImageFolder; }
    public String getCategoryCacheFolder() { return categoryCacheFolder; }
    public void setCategoryCacheFolder(String categoryCacheFolder) { this.categoryCacheFolder = categoryCacheFolder; }
    public String getContentFolder() { return contentFolder; }
    public void setContentFolder(String contentFolder) { this.contentFolder = contentFolder; }
    public String getCurrentUsingPath() { return currentUsingPath; }
    public void setCurrentUsingPath(String currentUsingPath) { this.currentUsingPath = currentUsingPath; }
    public String getDetailActivityClass() { return detailActivityClass; }
    public void setDetailActivityClass(String detailActivityClass) { this.detailActivityClass = detailActivityClass; }
    public String getDetailActivityPackage() { return detailActivityPackage; }
    public void setDetailActivityPackage(String detailActivityPackage) { this.detailActivityPackage = detailActivityPackage; }
    public String getDetailCacheFolder() { return detailCacheFolder; }
    public void setDetailCacheFolder(String detailCacheFolder) { this.detailCacheFolder = detailCacheFolder; }
    public String getDownloadFolder() { return downloadFolder; }
    public void setDownloadFolder(String downloadFolder) { this.downloadFolder = downloadFolder; }
    public String getIndexFolder() { return indexFolder; }
    public void setIndexFolder(String indexFolder) { this.indexFolder = indexFolder; }
    public String getListCacheFolder() { return listCacheFolder; }
    public void setListCacheFolder(String listCacheFolder) { this.listCacheFolder = listCacheFolder; }
    public String getMetaFolder() { return metaFolder; }
    public void setMetaFolder(String metaFolder) { this.metaFolder = metaFolder; }
    public String getPreviewCacheFolder() { return previewCacheFolder; }
    public void setPreviewCacheFolder(String previewCacheFolder) { this.previewCacheFolder = previewCacheFolder; }
    public String getRecommendActivityClass() { return recommendActivityClass; }
    public void setRecommendActivityClass(String recommendActivityClass) { this.recommendActivityClass = recommendActivityClass; }
    public String getRecommendActivityPackage() { return recommendActivityPackage; }
    public void setRecommendActivityPackage(String recommendActivityPackage) { this.recommendActivityPackage = recommendActivityPackage; }
    public String getRecommendCacheFolder() { return recommendCacheFolder; }
    public void setRecommendCacheFolder(String recommendCacheFolder) { this.recommendCacheFolder = recommendCacheFolder; }
    public String getRecommendImageCacheFolder() { return recommendImageCacheFolder; }
    public void setRecommendImageCacheFolder(String recommendImageCacheFolder) { this.recommendImageCacheFolder = recommendImageCacheFolder; }
    public String getResourceCode() { return resourceCode; }
    public void setResourceCode(String resourceCode) { this.resourceCode = resourceCode; }
    public String getResourceExtension() { return resourceExtension; }
    public void setResourceExtension(String resourceExtension) { this.resourceExtension = resourceExtension; }
    public String getResourceStamp() { return resourceStamp; }
    public void setResourceStamp(String resourceStamp) { this.resourceStamp = resourceStamp; }
    public String getResourceTitle() { return resourceTitle; }
    public void setResourceTitle(String resourceTitle) { this.resourceTitle = resourceTitle; }
    public String getRightsFolder() { return rightsFolder; }
    public void setRightsFolder(String rightsFolder) { this.rightsFolder = rightsFolder; }
    public String getSearchActivityClass() { return searchActivityClass; }
    public void setSearchActivityClass(String searchActivityClass) { this.searchActivityClass = searchActivityClass; }
    public String getSearchActivityPackage() { return searchActivityPackage; }
    public void setSearchActivityPackage(String searchActivityPackage) { this.searchActivityPackage = searchActivityPackage; }
    public String getTabActivityClass() { return tabActivityClass; }
    public void setTabActivityClass(String tabActivityClass) { this.tabActivityClass = tabActivityClass; }
    public String getTabActivityPackage() { return tabActivityPackage; }
    public void setTabActivityPackage(String tabActivityPackage) { this.tabActivityPackage = tabActivityPackage; }
    public String getThumbnailCacheFolder() { return thumbnailCacheFolder; }
    public void setThumbnailCacheFolder(String thumbnailCacheFolder) { this.thumbnailCacheFolder = thumbnailCacheFolder; }
    public String getTrackId() { return trackId; }
    public void setTrackId(String trackId) { this.trackId = trackId; }
    public String getVersionCacheFolder() { return versionCacheFolder; }
    public void setVersionCacheFolder(String versionCacheFolder) { this.versionCacheFolder = versionCacheFolder; }
    public String getWebActivityClass() { return webActivityClass; }
    public void setWebActivityClass(String webActivityClass) { this.webActivityClass = webActivityClass; }
    public String getWebActivityPackage() { return webActivityPackage; }
    public void setWebActivityPackage(String webActivityPackage) { this.webActivityPackage = webActivityPackage; }
    public int getDisplayType() { return displayType; }
    public void setDisplayType(int displayType) { this.displayType = displayType; }
    public int getPageItemCount() { return pageItemCount; }
    public void setPageItemCount(int pageItemCount) { this.pageItemCount = pageItemCount; }
    public int getPreviewImageWidth() { return previewImageWidth; }
    public void setPreviewImageWidth(int previewImageWidth) { this.previewImageWidth = previewImageWidth; }
    public int getRecommendImageWidth() { return recommendImageWidth; }
    public void setRecommendImageWidth(int recommendImageWidth) { this.recommendImageWidth = recommendImageWidth; }
    public int getResourceFormat() { return resourceFormat; }
    public void setResourceFormat(int resourceFormat) { this.resourceFormat = resourceFormat; }
    public int getThumbnailImageWidth() { return thumbnailImageWidth; }
    public void setThumbnailImageWidth(int thumbnailImageWidth) { this.thumbnailImageWidth = thumbnailImageWidth; }
    public int getCurrentPlatform() { return currentPlatform; }
    public void setCurrentPlatform(int currentPlatform) { this.currentPlatform = currentPlatform; }
    public boolean isCategorySupported() { return categorySupported; }
    public void setCategorySupported(boolean categorySupported) { this.categorySupported = categorySupported; }
    public boolean isPicker() { return picker; }
    public void setPicker(boolean picker) { this.picker = picker; }
    public boolean isRecommendSupported() { return recommendSupported; }
    public void setRecommendSupported(boolean recommendSupported) { this.recommendSupported = recommendSupported; }
    public boolean isVersionSupported() { return versionSupported; }
    public void setVersionSupported(boolean versionSupported) { this.versionSupported = versionSupported; }
    public boolean isPlatformSupported() { return platformSupported; }
    public void setPlatformSupported(boolean platformSupported) { this.platformSupported = platformSupported; }
    public boolean isPurchaseSupported() { return purchaseSupported; }
    public void setPurchaseSupported(boolean purchaseSupported) { this.purchaseSupported = purchaseSupported; }
    public boolean isTrialSupported() { return trialSupported; }
    public void setTrialSupported(boolean trialSupported) { this.trialSupported = trialSupported; }
    public boolean isRecommendThumbnailRoundSupported() { return recommendThumbnailRoundSupported; }
    public void setRecommendThumbnailRoundSupported(boolean recommendThumbnailRoundSupported) { this.recommendThumbnailRoundSupported = recommendThumbnailRoundSupported; }

    public boolean getIsThumbnailPngFormat() { return isThumbnailPngFormat; }
    public void setIsThumbnailPngFormat(boolean png) { this.isThumbnailPngFormat = png; }
    public List<String> getSourceFolders() { return sourceFolders; }
    public void setSourceFolders(List<String> sourceFolders) { this.sourceFolders = sourceFolders; }
    public List<String> getBuildInImagePrefixes() { return buildInImagePrefixes; }
    public void setBuildInImagePrefixes(List<String> prefixes) { this.buildInImagePrefixes = prefixes; }

    /**
     * Wallpapers (format 2) and ringtones (format 3) are plain files that are their own meta
     * data: meta and content paths are the downloaded file itself.
     */
    public boolean isSelfDescribing() {
        return resourceFormat == 2 || resourceFormat == 3;
    }

    public void setExtraMeta(Map<String, Serializable> extraMeta) {
        this.extraMeta = extraMeta != null ? extraMeta : new HashMap<String, Serializable>();
    }

    public Serializable getExtraMeta(String key) {
        return extraMeta.get(key);
    }

    public Serializable getExtraMeta(String key, Serializable defaultValue) {
        Serializable value = extraMeta.get(key);
        return value != null ? value : defaultValue;
    }

    public void putExtraMeta(String key, Serializable value) {
        extraMeta.put(key, value);
    }
}
