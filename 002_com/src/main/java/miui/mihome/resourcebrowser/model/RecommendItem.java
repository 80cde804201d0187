package miui.mihome.resourcebrowser.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.view.GridItem;

/**
 * One recommend of a shop window: its cell size in the grid, its picture, what it opens (a
 * resource id or link, and the page groups a page recommend shows), and its flags.
 */
public class RecommendItem extends GridItem implements Serializable {
    private static final long serialVersionUID = 1;
    private String onlineThumbnail;
    private String localThumbnail;
    private RecommendItem$RecommendType itemType = RecommendItem$RecommendType.UNKNOWN;
    private String itemId;
    private String title;
    private boolean loginRequried;
    private long flags;
    private List<PageGroup> pageGroups = new ArrayList<PageGroup>();

    public String getOnlineThumbnail() { return onlineThumbnail; }
    public void setOnlineThumbnail(String onlineThumbnail) { this.onlineThumbnail = onlineThumbnail; }
    public String getLocalThumbnail() { return localThumbnail; }
    public void setLocalThumbnail(String localThumbnail) { this.localThumbnail = localThumbnail; }
    public RecommendItem$RecommendType getItemType() { return itemType; }
    public void setItemType(RecommendItem$RecommendType itemType) { this.itemType = itemType; }
    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public boolean isLoginRequried() { return loginRequried; }
    public void setLoginRequried(boolean loginRequried) { this.loginRequried = loginRequried; }
    public long getFlags() { return flags; }
    public void setFlags(long flags) { this.flags = flags; }
    public List<PageGroup> getPageGroups() { return pageGroups; }
    public void addPageGroup(PageGroup group) { pageGroups.add(group); }
}
