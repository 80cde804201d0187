package normerio.miui.provider.yellowpage.model;

import android.content.Context;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One yellow page (a business) as the server sends it: its JSON is kept whole as the content that
 * the provider stores, and the fields that the callers read are parsed out of it.
 */
public class YellowPage {
    private final long mId;
    private final String mName;
    private final String mNamePinyin;
    private final String mAddress;
    private final String mThumbnailName;
    private final String mPhotoName;
    private final List<YellowPagePhone> mPhones;
    private final String mBrief;
    private final String mUrl;
    private final String mCatId;
    private final String mLocId;
    private final int mProviderId;
    private final String mHotCatId;
    private final String mSlogan;
    private final String mCity;
    private final boolean mHot;
    private final boolean mPreset;
    private final boolean mAuthenticated;
    private final String mTag;
    private final int mHotSort;
    private final String mLongitude;
    private final String mLatitude;
    private final String mExtra;
    private final String mContent;

    public YellowPage(long id, String name, String namePinyin, String address, String thumbnailName,
            String photoName, List<YellowPagePhone> phones, String brief, String url, String catId,
            String locId, int providerId, String hotCatId, String slogan, String city, boolean hot,
            boolean preset, boolean authenticated, String tag, int hotSort, String longitude,
            String latitude, String extra, String content) {
        this.mId = id;
        this.mName = name;
        this.mNamePinyin = namePinyin;
        this.mAddress = address;
        this.mThumbnailName = thumbnailName;
        this.mPhotoName = photoName;
        this.mPhones = phones;
        this.mBrief = brief;
        this.mUrl = url;
        this.mCatId = catId;
        this.mLocId = locId;
        this.mProviderId = providerId;
        this.mHotCatId = hotCatId;
        this.mSlogan = slogan;
        this.mCity = city;
        this.mHot = hot;
        this.mPreset = preset;
        this.mAuthenticated = authenticated;
        this.mTag = tag;
        this.mHotSort = hotSort;
        this.mLongitude = longitude;
        this.mLatitude = latitude;
        this.mExtra = extra;
        this.mContent = content;
    }

    /**
     * Parses the server's JSON of one yellow page; null when it is not JSON. The id is "id", or
     * "sid" for the entries of a search.
     */
    public static YellowPage fromJson(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            long id = jo.has("id") ? jo.optLong("id") : jo.optLong("sid");
            String name = jo.optString("name", null);
            int providerId = jo.optInt("provider");
            ArrayList<YellowPagePhone> phones = new ArrayList<YellowPagePhone>();
            JSONArray array = jo.optJSONArray("phones");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject phone = array.getJSONObject(i);
                    String number = phone.optString("number");
                    phones.add(new YellowPagePhone(id, name, phone.optString("tag", null), number,
                            phone.optString("normalizedNumber", number), 1, providerId, 0,
                            !phone.optBoolean("hide"), null, null));
                }
            }
            return new YellowPage(id, name, jo.optString("namePinyin", null), jo.optString("address", null),
                    jo.optString("thumbnail", null), jo.optString("photo", null), phones,
                    jo.optString("brief", null), jo.optString("url", null), jo.optString("catId", null),
                    jo.optString("locId", null), providerId, jo.optString("hot_cat_id", null),
                    jo.optString("slogan", null), jo.optString("city", null), jo.optBoolean("hot"),
                    jo.optBoolean("preset"), jo.optBoolean("auth"), jo.optString("tag", null),
                    jo.optInt("hotSort"), jo.optString("longitude", null), jo.optString("latitude", null),
                    jo.optString("extra", null), json);
        } catch (Exception e) {
            return null;
        }
    }

    /** The phone of this page that is the given number, or null. */
    public YellowPagePhone getPhoneInfo(Context context, String number) {
        if (this.mPhones != null) {
            for (YellowPagePhone phone : this.mPhones) {
                if (PhoneNumberUtils.compare(phone.getNumber(), number)) {
                    return phone;
                }
            }
        }
        return null;
    }

    public long getId() {
        return this.mId;
    }

    public List<YellowPagePhone> getPhones() {
        return this.mPhones;
    }

    public String getName() {
        return this.mName;
    }

    public String getAddress() {
        return this.mAddress;
    }

    public String getThumbnailName() {
        return this.mThumbnailName;
    }


    public String getCatId() {
        return this.mCatId;
    }

    public String getLocId() {
        return this.mLocId;
    }

    public int getProviderId() {
        return this.mProviderId;
    }

    public String getHotCatId() {
        return this.mHotCatId;
    }

    public boolean isHot() {
        return this.mHot;
    }

    public boolean isPreset() {
        return this.mPreset;
    }

    public int getHotSort() {
        return this.mHotSort;
    }

    public String getContent() {
        return this.mContent;
    }
}
