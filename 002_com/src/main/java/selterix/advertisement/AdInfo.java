/*
 * Holds one ad entry parsed from the server's JSON reply. parseAdInfo returns an AdInfo only when
 * the JSON parses and errcode is 0. An empty string, a nonzero errcode or malformed JSON all give
 * null, and the last two are logged.
 */
package selterix.advertisement;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {
    public int activityId;
    public String activityTitle;
    public String activityText;
    public String activityContent;
    /**
     * This defaults to 0, which AdUtils treats as inactive, so a reply without activityState never
     * leads to a notification.
     */
    public int activityState = 0;
    public int activityType;

    public static AdInfo parseAdInfo(String json) {
        AdInfo adInfo = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jobj = new JSONObject(json);
                if (jobj != null) {
                    // getInt throws JSONException when errcode is absent, so such a reply lands in
                    // the catch and the method returns null.
                    int returnCode = jobj.getInt("errcode");
                    if (returnCode == 0) {
                        adInfo = new AdInfo();
                        adInfo.activityState = jobj.optInt("activityState", adInfo.activityState);
                        adInfo.activityId = jobj.optInt("activityId", 0);
                        // optString gives an empty string rather than null for an absent key, so
                        // an ad without activityContent later fails the isEmpty check in AdUtils
                        // instead of crashing.
                        adInfo.activityTitle = jobj.optString("activityTitle");
                        adInfo.activityText = jobj.optString("activityText");
                        adInfo.activityContent = jobj.optString("activityContent");
                        adInfo.activityType = jobj.optInt("activityType", 0);
                    } else {
                        Log.e("AdertisementInfo",
                                "Failed to get new AdertisementInfo, the error code is "
                                + returnCode);
                    }
                }
            } catch (JSONException e) {
                Log.e("AdertisementInfo", "the json format is not expected ", e);
            }
        }
        return adInfo;
    }

    public String toString() {
        return "AdertisementInfo(" + "mActivityState = " + this.activityState + ", "
                + "mActivityText = " + this.activityText + ", " + "mActivityContext = "
                + this.activityContent + ", " + "mActivityType = " + this.activityType + ")";
    }
}
