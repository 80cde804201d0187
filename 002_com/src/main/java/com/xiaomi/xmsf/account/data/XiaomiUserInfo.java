package com.xiaomi.xmsf.account.data;

/**
 * The profile of a Xiaomi account as the account server gives it; only verified phone and e-mail
 * addresses are set.
 */
public class XiaomiUserInfo {
    private final String mUserId;
    private String mUserName;
    private String mNickName;
    private String mEmail;
    private String mPhone;
    private String mAvatarAddress;

    public XiaomiUserInfo(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getAvatarAddress() {
        return mAvatarAddress;
    }

    public void setAvatarAddress(String avatarAddress) {
        mAvatarAddress = avatarAddress;
    }
}
