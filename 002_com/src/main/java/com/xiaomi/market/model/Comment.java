package com.xiaomi.market.model;

/**
 * One user comment on an app, as the comment list returns it. Strings default to empty.
 */
public class Comment {
    public String mId = "";
    public String mAppId = "";
    public String mUserId = "";
    public String mUserName = "";
    public double mRating;
    public String mContent = "";
    public String mVersion = "";
    public long mTime;
}
