package miui.provider.yellowpage.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A yellow page (a business) as the server sends it and the provider stores it: the JSON is kept
 * whole as its content, and its numbers become YellowPageItem entries.
 */
public class HotItem {
    private final long mId;
    private final String mName;
    private final String mPinyin;
    private final String mAddress;
    private final String mThumbnailName;
    private final String mHotCatId;
    private final int mHotSort;
    private final String mCatId;
    private final String mLocId;
    private final int mProvider;
    private final boolean mOnline;
    private final boolean mWuliuCat;
    private final List<YellowPageItem> mEntries;
    private final String mContent;

    private HotItem(JSONObject jo, String content) {
        this.mId = jo.has("sid") ? jo.optLong("sid") : jo.optLong("id");
        this.mName = jo.optString("name", null);
        this.mPinyin = jo.optString("pinyin", null);
        this.mAddress = jo.optString("address", null);
        this.mThumbnailName = jo.optString("thumbnail", null);
        this.mHotCatId = jo.optString("hot_cat_id", null);
        this.mHotSort = jo.optInt("hotSort");
        this.mCatId = jo.optString("catId", null);
        this.mLocId = jo.optString("locId", null);
        this.mProvider = jo.optInt("provider");
        this.mOnline = jo.optBoolean("online");
        this.mWuliuCat = jo.optBoolean("wuliu");
        this.mContent = content;
        this.mEntries = new ArrayList<YellowPageItem>();
        JSONArray phones = jo.optJSONArray("phones");
        if (phones != null) {
            for (int i = 0; i < phones.length(); i++) {
                JSONObject phone = phones.optJSONObject(i);
                if (phone == null) {
                    continue;
                }
                String tag = phone.optString("tag", this.mName);
                this.mEntries.add(new YellowPageItem(this.mId, this.mName, tag, phone.optString("number"),
                        phone.optString("location", null), phone.optInt("type"), phone.optInt("brand"),
                        i, !phone.optBoolean("hide"), phone.optString("detail", null),
                        phone.optString("desc", null)));
            }
        }
    }

    /** The item that the JSON holds, or null when it is no JSON object. */
    public static HotItem fromJson(String json) {
        try {
            return new HotItem(new JSONObject(json), json);
        } catch (Exception e) {
            return null;
        }
    }

    public static HotItem parse(String json) {
        return fromJson(json);
    }

    public long getId() {
        return this.mId;
    }

    public String getName() {
        return this.mName;
    }

    public String getPinyin() {
        return this.mPinyin;
    }

    public String getAddress() {
        return this.mAddress;
    }

    public String getThumbnailName() {
        return this.mThumbnailName;
    }

    /** The first number of the page, or null when it has none. */
    public String getNumber() {
        return this.mEntries.isEmpty() ? null : this.mEntries.get(0).getNumber();
    }

    public List<YellowPageItem> getEntries() {
        return this.mEntries;
    }

    public String getHotCatId() {
        return this.mHotCatId;
    }

    public int getHotSort() {
        return this.mHotSort;
    }

    public String getCatId() {
        return this.mCatId;
    }

    public String getLocId() {
        return this.mLocId;
    }

    /** The id of the provider that the yellow page comes from (0 for none). */
    public int getProvider() {
        return this.mProvider;
    }

    public boolean hasOnline() {
        return this.mOnline;
    }

    public boolean isWuliuCat() {
        return this.mWuliuCat;
    }

    public String getContent() {
        return this.mContent;
    }

    @Override
    public String toString() {
        return this.mContent;
    }
}
