/*
 * Unpacks the service's JSON envelope into its code, result, description, reason and data fields.
 */
package miui.net.micloudrichmedia;

import org.json.JSONException;
import org.json.JSONObject;

class ServerResponse {
    public int code;
    public String result;
    public String description;
    public String mReason;
    public JSONObject data;

    private ServerResponse() {
    }

    public static ServerResponse parse(JSONObject jsonResponse) throws JSONException {
        MiCloudRichMediaManager.log("The response json string is:" + jsonResponse);
        ServerResponse response = new ServerResponse();
        // A missing code reads as -1, so it never matches the success code 0.
        response.code = jsonResponse.optInt("code", -1);
        response.result = jsonResponse.optString("result", "");
        response.description = jsonResponse.optString("description", "");
        response.mReason = jsonResponse.optString("reason", "");
        // Data is read only on success, where a missing "data" object throws JSONException; for
        // any other code it stays null.
        if (response.code == 0) {
            response.data = jsonResponse.getJSONObject("data");
        }
        return response;
    }
}
