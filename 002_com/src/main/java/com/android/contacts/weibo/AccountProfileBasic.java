/*
 * Fetches a user's basic account details and copies them onto an existing AccountProfile.
 * fillBasicProfile drives the whole path: get sends a GET with the token and the profile's userId
 * through HttpHelper, parseBasicProfile turns the JSON body into an AccountProfileBasic, and its
 * fields are then copied across. Server error codes surface as WeiboErrorException, while an empty
 * or non-JSON body makes the result false.
 */
package com.android.contacts.weibo;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountProfileBasic {
    public String gender;
    public String realName;
    public String credentialsNum;
    public String createdAt;
    public String location;
    public String birthday;
    public String email;
    public String qq;
    public String msn;
    public String domain;
    public String url;

    /**
     * Reads profile.userId for the request and profile.mName for the website link, so both should
     * be set first, as fromPhoneProfile does. When false is returned, no field of profile is
     * touched.
     */
    public static boolean fillBasicProfile(String accessToken, AccountProfile profile) throws WeiboErrorException {
        AccountProfileBasic basicProfile = parseBasicProfile(get(accessToken, String.valueOf(profile.userId)));
        if (basicProfile == null) {
            return false;
        }
        profile.realName = basicProfile.realName;
        profile.credentialsNum = basicProfile.credentialsNum;
        profile.gender = basicProfile.gender;
        profile.location = basicProfile.location;
        profile.birthday = basicProfile.birthday;
        profile.createdTime = basicProfile.createdAt;
        profile.mEmail = basicProfile.email;
        profile.qq = basicProfile.qq;
        profile.msn = basicProfile.msn;
        profile.domain = basicProfile.domain;
        profile.customWebsite = "http://weibo.com/" + profile.userId + "?" + profile.mName;
        profile.blogUrl = basicProfile.url;
        return true;
    }

    private static String get(String token, String id) throws WeiboErrorException {
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        Map<String, String> forms = new HashMap();
        forms.put("access_token", token);
        forms.put("uid", id);
        return HttpHelper.get("https://api.weibo.com/2/account/profile/basic.json", headers, forms);
    }

    private static AccountProfileBasic parseBasicProfile(String response) {
        if (TextUtils.isEmpty(response)) {
            Log.w("AccountProfileBasic", "getAccountProfile() failed: empty response!");
            return null;
        }
        try {
            AccountProfileBasic profile = new AccountProfileBasic();
            JSONObject jsonProfile = new JSONObject(response);
            // optString returns an empty string for a missing key, so a partial body still parses
            // and the location check below never meets a missing value.
            profile.realName = jsonProfile.optString("real_name");
            profile.credentialsNum = jsonProfile.optString("credentials_num");
            profile.createdAt = jsonProfile.optString("created_at");
            profile.location = jsonProfile.optString("location");
            profile.gender = jsonProfile.optString("gender");
            profile.birthday = jsonProfile.optString("birthday");
            profile.email = jsonProfile.optString("email");
            profile.qq = jsonProfile.optString("qq");
            profile.msn = jsonProfile.optString("msn");
            profile.domain = jsonProfile.optString("domain");
            profile.url = jsonProfile.optString("url");
            // A location equal to this fixed value is blanked rather than stored.
            if (profile.location.equals("\u5176\u4ed6")) {
                profile.location = "";
            }
            Log.v("AccountProfileBasic", "getAccountProfile() success: " + response);
            return profile;
        } catch (JSONException e) {
            Log.w("AccountProfileBasic", "getAccountProfile() failed: " + e.toString());
            return null;
        }
    }
}
