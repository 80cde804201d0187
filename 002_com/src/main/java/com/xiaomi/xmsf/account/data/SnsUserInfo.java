package com.xiaomi.xmsf.account.data;

/**
 * A social network user as the network reports it: id, display name and avatar address.
 */
public class SnsUserInfo {
    private final String mUserId;
    private final String mUserName;
    private final String mAvatarUrl;

    public SnsUserInfo(String userId, String userName, String avatarUrl) {
        mUserId = userId;
        mUserName = userName;
        mAvatarUrl = avatarUrl;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }
}
