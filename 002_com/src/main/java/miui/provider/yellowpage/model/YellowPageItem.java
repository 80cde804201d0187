/*
 * Holds one yellow-page phone entry: its title, number, tag, type code, brand id, sort order,
 * visibility and texts, plus an antispam mark that setMark fills in after construction. The is*
 * methods test the type code. The brand id is turned into a name only when asked, through
 * YellowPageQuery.
 */
package miui.provider.yellowpage.model;

import android.content.Context;

import miui.provider.yellowpage.YellowPageQuery;

public class YellowPageItem {
    private int brandId;
    private String title;
    private String mTag;
    private String number;
    private int mType;
    private boolean mVisible;
    private int sortOrder;
    private long entryId;
    private String detail;
    private String description;
    private String secondaryInfo;
    private boolean highlighted;
    private boolean userMarked;
    private String categoryName;

    public YellowPageItem(long entryId, String title, String tag, String number, String secondaryInfo, int type, int brandId, int sortOrder, boolean visible, String detail, String description, boolean highlighted) {
        this.title = title;
        this.mTag = tag;
        this.number = number;
        this.mType = type;
        this.mVisible = visible;
        this.sortOrder = sortOrder;
        this.entryId = entryId;
        this.brandId = brandId;
        this.detail = detail;
        this.description = description;
        this.secondaryInfo = secondaryInfo;
        this.highlighted = highlighted;
    }

    /**
     * Same as the full constructor with highlighted fixed to false; in both constructors
     * userMarked and categoryName start as false and null until setMark is called.
     */
    public YellowPageItem(long entryId, String title, String tag, String number, String secondaryInfo, int type, int brandId, int sortOrder, boolean visible, String detail, String description) {
        this(entryId, title, tag, number, secondaryInfo, type, brandId, sortOrder, visible, detail, description, false);
    }

    /**
     * Type codes tested by the is* methods: 0 landline, 1 mobile, 2 special, 3 short; any other
     * value makes all four false, while getPhoneType still returns it.
     */
    public boolean isSpecialNumber() {
        return this.mType == 2;
    }

    public boolean isShortNumber() {
        return this.mType == 3;
    }

    public boolean isMobile() {
        return this.mType == 1;
    }

    public int getPhoneType() {
        return this.mType;
    }

    public String getTitle() {
        return this.title;
    }

    public long getEntryId() {
        return this.entryId;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDetail() {
        return this.detail;
    }

    public boolean isLandline() {
        return this.mType == 0;
    }

    public String getTag() {
        return this.mTag;
    }

    public String getNumber() {
        return this.number;
    }

    public String getSecondaryInfo() {
        return this.secondaryInfo;
    }

    public boolean isVisible() {
        return this.mVisible;
    }

    /**
     * Looks the brand up through YellowPageQuery.getBrand on every call and returns its name; the
     * item caches nothing.
     */
    public String getProviderName(Context context) {
        return YellowPageQuery.getBrand(context, this.brandId).getName();
    }

    public int getBrandId() {
        return this.brandId;
    }

    /**
     * Brand id 0 is the id of Brand.DEFAULT, so this is true when the item carries the default
     * brand's id.
     */
    public boolean hasNoBrand() {
        return this.brandId == 0;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    /**
     * The antispam mark of the number: whether this user made it, and the name of its preset
     * category (null for a custom mark or none).
     */
    public void setMark(boolean userMarked, String categoryName) {
        this.userMarked = userMarked;
        this.categoryName = categoryName;
    }

    public boolean isUserMarked() {
        return this.userMarked;
    }

    /**
     * False until setMark is given a non-null name, whatever userMarked holds.
     */
    public boolean hasCategory() {
        return this.categoryName != null;
    }

    public String getCategoryName() {
        return this.categoryName;
    }
}
