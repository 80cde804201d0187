package normerio.miui.provider.yellowpage.model;

/**
 * What the yellow page knows of one number: type 1 is a yellow page number, 2 an antispam mark
 * from the cloud, 3 a mark the user made.
 */
public class YellowPagePhone {
    private final long mYid;
    private final String mYellowPageName;
    private final String mTag;
    private final String mNumber;
    private final String mNormalizedNumber;
    private final int mType;
    private final int mProviderId;
    private final int mMarkedCount;
    private final boolean mVisible;
    private final String mYellowPageNamePinyin;
    private final String mTagPinyin;
    private final boolean mSuspect;

    public YellowPagePhone(long yid, String yellowPageName, String tag, String number, String normalizedNumber,
            int type, int providerId, int markedCount, boolean visible, String yellowPageNamePinyin, String tagPinyin) {
        this(yid, yellowPageName, tag, number, normalizedNumber, type, providerId, markedCount, visible,
                yellowPageNamePinyin, tagPinyin, false);
    }

    public YellowPagePhone(long yid, String yellowPageName, String tag, String number, String normalizedNumber,
            int type, int providerId, int markedCount, boolean visible, String yellowPageNamePinyin, String tagPinyin,
            boolean suspect) {
        this.mYid = yid;
        this.mYellowPageName = yellowPageName;
        this.mTag = tag;
        this.mNumber = number;
        this.mNormalizedNumber = normalizedNumber;
        this.mType = type;
        this.mProviderId = providerId;
        this.mMarkedCount = markedCount;
        this.mVisible = visible;
        this.mYellowPageNamePinyin = yellowPageNamePinyin;
        this.mTagPinyin = tagPinyin;
        this.mSuspect = suspect;
    }

    public long getYellowPageId() {
        return this.mYid;
    }

    public String getYellowPageName() {
        return this.mYellowPageName;
    }

    public String getTag() {
        return this.mTag;
    }

    public String getNumber() {
        return this.mNumber;
    }

    public String getNormalizedNumber() {
        return this.mNormalizedNumber;
    }

    public int getPhoneType() {
        return this.mType;
    }

    public int getProviderId() {
        return this.mProviderId;
    }

    public int getMarkedCount() {
        return this.mMarkedCount;
    }

    public boolean isVisible() {
        return this.mVisible;
    }

    public boolean isSuspect() {
        return this.mSuspect;
    }

    public boolean isYellowPage() {
        return this.mType == 1;
    }

    public boolean isUserMarked() {
        return this.mType == 3;
    }
}
