package com.xiaomi.xmsf.account.data;

/**
 * A social network that a Xiaomi account can be bound to: its short type as the screens name it,
 * the type the account server knows it by, and the account's user-data keys that hold its access
 * token, user id and user name.
 */
public class SnsAccountInfo {
    private final String mType;
    private final String mSnsType;
    private final String mKeyPrefix;

    private SnsAccountInfo(String type, String snsType, String keyPrefix) {
        mType = type;
        mSnsType = snsType;
        mKeyPrefix = keyPrefix;
    }

    /**
     * Null for a type that no binding exists for; "sina" is the one there is.
     */
    public static SnsAccountInfo newSnsAccountInfo(String type) {
        if ("sina".equals(type)) {
            return new SnsAccountInfo(type, "SINA_WEIBO_MIUI", "extra_sina_weibo_");
        }
        return null;
    }

    public String getType() {
        return mType;
    }

    public String getSnsType() {
        return mSnsType;
    }

    public String getAccessTokenKey() {
        return mKeyPrefix + "access_token";
    }

    public String getUserIdKey() {
        return mKeyPrefix + "user_id";
    }

    public String getUserNameKey() {
        return mKeyPrefix + "user_name";
    }
}
