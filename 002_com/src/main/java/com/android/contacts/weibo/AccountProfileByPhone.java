/*
 * Looks up accounts for a set of phone numbers in one signed POST and turns each match into an
 * AccountProfile. fetchProfilesByPhones calls requestByPhones to send the comma-joined numbers,
 * then reads the data array from the reply. It parses each element with parseProfile and adds the
 * converted result to the caller's set. Server error codes come out as WeiboErrorException, while
 * an empty or malformed reply gives false.
 */
package com.android.contacts.weibo;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountProfileByPhone {
    public int flag;
    public String phone;
    public long id;
    public String name;
    public String profileImageUrl;
    public String description;
    public String statusText;
    public long statusCreatedAt;

    /**
     * Adds to profiles rather than replacing its contents, so the logged count includes anything
     * the caller already put there.
     */
    public static boolean fetchProfilesByPhones(String token, Set<String> phones, Set<AccountProfile> profiles) throws WeiboErrorException {
        String response = requestByPhones(token, phones);
        if (TextUtils.isEmpty(response)) {
            Log.w("AccountProfileByPhone", "updateAccountProfiles() failed: empty response!");
            return false;
        }
        try {
            // The data value is re-read from its string form and must be a JSON array. A missing
            // key or any other shape is caught below and returns false.
            JSONArray data = new JSONArray(new JSONObject(response).get("data").toString());
            int N = data.length();
            for (int i = 0; i < N; i++) {
                // Elements that are empty or fail to parse give null and are skipped, so one bad
                // entry does not fail the whole batch.
                AccountProfileByPhone parseProfile = parseProfile(data.getString(i));
                AccountProfileByPhone profileByPhone = parseProfile;
                if (parseProfile != null) {
                    profiles.add(AccountProfile.fromPhoneProfile(profileByPhone));
                }
            }
            Log.d("AccountProfileByPhone", "updateAccountProfiles() with " + profiles.size() + " profiles");
            return true;
        } catch (Exception e) {
            Log.w("AccountProfileByPhone", "updateAccountProfiles() failed: " + e.toString());
            return false;
        }
    }

    private static String requestByPhones(String token, Set<String> phones) throws WeiboErrorException {
        Log.v("AccountProfileByPhone", "Num example phones to post: " + phones.size());
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        // Every by-phone request carries the digest held in SignatureKeys.
        headers.put("signature", SignatureKeys.signatureMd5);
        Map<String, String> forms = new HashMap();
        forms.put("access_token", token);
        forms.put("client_ua", "Example2__Weibo__3.0.0");
        StringBuilder sb = new StringBuilder();
        // Comma-joins the numbers with no trailing separator, in the set's iteration order; e.g.
        // {111, 222} gives 111,222.
        for (String phone : phones) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(phone);
        }
        forms.put("phones", sb.toString());
        return HttpHelper.post("https://api.weibo.com/2/proxy/mcp/contact/by_phones.json", headers, forms);
    }

    private static AccountProfileByPhone parseProfile(String response) {
        if (TextUtils.isEmpty(response)) {
            Log.w("AccountProfileByPhone", "getAccountProfile() failed: empty response!");
            return null;
        }
        try {
            AccountProfileByPhone profile = new AccountProfileByPhone();
            JSONObject jsonProfile = new JSONObject(response);
            profile.phone = jsonProfile.optString("phone");
            profile.flag = jsonProfile.optInt("flag");
            profile.id = jsonProfile.optLong("id");
            profile.name = jsonProfile.optString("name");
            profile.profileImageUrl = jsonProfile.optString("profile_image_url");
            profile.description = jsonProfile.optString("description");
            profile.statusText = jsonProfile.optString("status_text");
            profile.statusCreatedAt = jsonProfile.optLong("status_created_at");
            // A default avatar is stored as an empty URL, which downloadBitmap treats as no image
            // and answers with null.
            if (WeiboUtils.isDefaultAvatarUrl(profile.profileImageUrl)) {
                profile.profileImageUrl = "";
                Log.v("AccountProfileByPhone", "Ignore default profile image url: " + profile.name);
            }
            Log.v("AccountProfileByPhone", "getAccountProfile() success: " + response);
            return profile;
        } catch (JSONException e) {
            Log.w("AccountProfileByPhone", "getAccountProfile() failed: " + e.toString());
            return null;
        }
    }
}
