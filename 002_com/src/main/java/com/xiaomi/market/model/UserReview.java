/*
 * Holds one user review of an app; the constructor starts every string field empty and the time
 * and rating at zero.
 */
package com.xiaomi.market.model;

public class UserReview {
    public String appId;
    public long createdTime;
    public String mId;
    public String content;
    public String title;
    public String mUserId;
    public String mUserName;
    public double rating;

    public UserReview() {
        this.mId = "";
        this.appId = "";
        this.mUserId = "";
        this.mUserName = "";
        this.title = "";
        this.createdTime = 0;
        this.content = "";
        this.rating = 0.0d;
    }
}
