/*
 * Holds one contact's social profile as public fields that are filled in two stages.
 * fromPhoneProfile copies what a phone-number lookup returns: id, name, avatar, description and
 * latest status. The remaining fields, such as real name, gender and messaging handles, are
 * written in place afterwards. toString lists every field for logging.
 */
package com.android.contacts.weibo;

public class AccountProfile {
    public long userId;
    public String credentialsNum;
    public String realName;
    public String gender;
    public String location;
    public String birthday;
    public String createdTime;
    public String qq;
    public String msn;
    public String domain;
    public String blogUrl;
    public String mName;
    public String mPhone;
    public String mEmail;
    public String mAvatarUrl;
    public String customWebsite;
    public String description;
    public String latestStatus;
    /**
     * toString multiplies this by 1000 before formatting, so the value is held in seconds; e.g.
     * 1500 is shown as the time 1500000 ms after the epoch.
     */
    public long latestStatusTime;

    /**
     * Fields the phone lookup does not carry stay null here, and the source's flag is not copied
     * over.
     */
    public static AccountProfile fromPhoneProfile(AccountProfileByPhone phoneProfile) {
        AccountProfile profile = new AccountProfile();
        profile.mPhone = phoneProfile.phone;
        profile.userId = phoneProfile.id;
        profile.mName = phoneProfile.name;
        profile.mAvatarUrl = phoneProfile.profileImageUrl;
        profile.description = phoneProfile.description;
        profile.latestStatus = phoneProfile.statusText;
        profile.latestStatusTime = phoneProfile.statusCreatedAt;
        return profile;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("AccountProfile: \n").append("mPhone = " + this.mPhone + "\n").append("mId = " + this.userId + "\n").append("mName = " + this.mName + "\n").append("mAvatarUrl = " + this.mAvatarUrl + "\n").append("mDescription = " + this.description + "\n").append("mLatestStatus = " + this.latestStatus + "\n").append("mLatestStatusTime = " + WeiboUtils.formatTime(1000 * this.latestStatusTime) + "\n").append("mRealName = " + this.realName + "\n").append("mCredentialsNum = " + this.credentialsNum + "\n").append("mGender = " + this.gender + "\n").append("mLocation = " + this.location + "\n").append("mBirthday = " + this.birthday + "\n").append("mCreatedTime = " + this.createdTime + "\n").append("mEmail = " + this.mEmail + "\n").append("mQQ = " + this.qq + "\n").append("mMSN = " + this.msn + "\n").append("mDomain = " + this.domain + "\n").append("mCustomWebsite = " + this.customWebsite + "\n").append("mBlogUrl = " + this.blogUrl + "\n").toString();
    }
}
