/*
 * Performs a JSON request through JsonHttpClient with the inherited cache flag turned off, and
 * turns the client's status into either the JSON text or an exception. requestData copies the
 * parameters onto the client, hands a successful result to cacheResponse and returns it.
 */
package com.miui.yellowpage.request;

import android.content.Context;

import com.miui.yellowpage.base.exception.NetworkErrorException;
import com.miui.yellowpage.base.exception.ServerErrorException;
import com.miui.yellowpage.base.query.JsonRequest;
import com.miui.yellowpage.http.JsonHttpClient;

import java.net.UnknownServiceException;
import java.util.Map;

import org.json.JSONObject;

public class SyncJSONRequest extends JsonRequest {
    public SyncJSONRequest(Context context, String url, int requestMethod) {
        super(context, url, requestMethod);
        this.cacheEnabled = false;
    }

    @Override
    public String requestData() {
        try {
            JsonHttpClient client = new JsonHttpClient(this.mUrl, this.mContext);
            client.setRequestMethod(this.mRequestMethod);
            if (this.params != null && this.params.size() > 0) {
                for (Map.Entry<String, String> entry : this.params.entrySet()) {
                    client.addParam(entry.getKey(), entry.getValue());
                }
            }
            if (client.getStatus() == 0) {
                JSONObject json = client.getJsonResult();
                // A missing JSON result is returned and cached as an empty string rather than
                // null.
                String jsonStr = json == null ? "" : json.toString();
                cacheResponse(jsonStr);
                return jsonStr;
            } else if (client.getStatus() == 4) {
                throw new NetworkErrorException("Network is unavailable");
            } else if (client.getStatus() == 1) {
                throw new ServerErrorException(" Server has error occurs");
            } else {
                throw new UnknownServiceException("Unknown error");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any exception, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
