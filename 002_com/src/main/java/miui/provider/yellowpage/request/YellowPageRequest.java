package miui.provider.yellowpage.request;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import miui.provider.yellowpage.utils.NetworkUtils;

/**
 * One request of the update service to the yellow page server. getStatus() sends it and keeps the
 * answer for getResponseBody(). Status: 0 done, 1 failed on a live network, 2 no network or timed
 * out, 3 empty answer, 4 error code from the server, 5 any other answer.
 */
public class YellowPageRequest extends BaseRequest {
    private boolean mAsync;
    private String mResponseBody;

    public YellowPageRequest(Context context, String url) {
        super(context, url);
    }

    public YellowPageRequest setCache(boolean useCache) {
        setUseCache(useCache);
        return this;
    }

    public YellowPageRequest setAsync(boolean async) {
        this.mAsync = async;
        return this;
    }

    public int getStatus() {
        if (!NetworkUtils.isNetworkConnected(this.mContext)) {
            return 2;
        }
        HttpURLConnection conn = openConnection3();
        if (conn == null) {
            return 5;
        }
        try {
            conn.setUseCaches(this.useCache);
            if (TextUtils.equals(this.method, "POST")) {
                DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                os.writeBytes(buildParams());
                os.flush();
                os.close();
            }
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return isErrorCode(responseCode) ? 4 : 5;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            this.mResponseBody = out.toString("UTF-8");
            return TextUtils.isEmpty(this.mResponseBody) ? 3 : 0;
        } catch (SocketTimeoutException e) {
            return 2;
        } catch (IOException e) {
            return NetworkUtils.isNetworkConnected(this.mContext) ? 1 : 2;
        } finally {
            conn.disconnect();
        }
    }

    public String getResponseBody() {
        return this.mResponseBody;
    }
}
