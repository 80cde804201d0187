/*
 * Parses the envelope shared by the cloud replies: a numeric code, result text, description and
 * reason, plus a data object kept only when code is 0, the success value RichMediaService branches
 * on.
 */
package miui.net.micloudrichmedia;

import org.json.JSONObject;

class CloudResponse {
    public int code;
    public JSONObject data;
    public String mDescription;
    public String mReason;
    public String result;

    private CloudResponse() {
    }

    public static CloudResponse parse(JSONObject json) {
        try {
            MiCloudRichMediaManager.log("The response json string is:" + json);
            CloudResponse response = new CloudResponse();
            // A reply with no code becomes -1, so it never reads as success.
            response.code = json.optInt("code", -1);
            response.result = json.optString("result", "");
            response.mDescription = json.optString("description", "");
            response.mReason = json.optString("reason", "");
            if (response.code == 0) {
                // A success reply without a data object makes getJSONObject throw, and the catch
                // below rethrows that JSONException unchecked.
                response.data = json.getJSONObject("data");
            }
            return response;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers write throw sneakyThrow(t) so the compiler sees the path end; the call itself
        // never returns normally.
        throw (T) thrown;
    }
}
