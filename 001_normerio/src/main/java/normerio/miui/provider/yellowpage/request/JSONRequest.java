package normerio.miui.provider.yellowpage.request;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import normerio.miui.provider.yellowpage.utils.Network;

/**
 * One request to the yellow page server. getStatus() sends it and keeps the answer, which
 * requestData() then returns. Status: 0 done, 1 failed on a live network, 2 no network or timed
 * out, 3 empty answer, 4 server error, 5 any other answer.
 */
public class JSONRequest {
    protected Context mContext;
    protected String mUrl;
    protected String mRequestMethod = "GET";
    protected boolean mRequireLogin;
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();
    private String mData;

    public JSONRequest(Context context, String url) {
        this.mContext = context;
        this.mUrl = url;
    }

    public void addParam(String key, String value) {
        this.mParams.put(key, value);
    }

    public void setHttpMethod(String method) {
        this.mRequestMethod = method;
    }

    public void setRequireLogin(boolean requireLogin) {
        this.mRequireLogin = requireLogin;
    }

    /** The parameters as a query string; their values are sent as the callers encoded them. */
    protected String getParams() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : this.mParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }

    protected HttpURLConnection getConn() throws IOException {
        String url = this.mUrl;
        if (!"POST".equals(this.mRequestMethod) && !this.mParams.isEmpty()) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + getParams();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod(this.mRequestMethod);
        if ("POST".equals(this.mRequestMethod)) {
            conn.setDoOutput(true);
            conn.setUseCaches(false);
        }
        return conn;
    }

    protected boolean isServerError(int responseCode) {
        return responseCode / 100 == 5;
    }

    public int getStatus() {
        if (!Network.isNetWorkConnected(this.mContext)) {
            return 2;
        }
        HttpURLConnection conn = null;
        try {
            conn = getConn();
            if ("POST".equals(this.mRequestMethod)) {
                DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                os.writeBytes(getParams());
                os.flush();
                os.close();
            }
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return isServerError(responseCode) ? 4 : 5;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            this.mData = out.toString("UTF-8");
            return TextUtils.isEmpty(this.mData) ? 3 : 0;
        } catch (SocketTimeoutException e) {
            return 2;
        } catch (IOException e) {
            return Network.isNetWorkConnected(this.mContext) ? 1 : 2;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The answer of the last getStatus() that returned 0, else null. */
    public String requestData() {
        return this.mData;
    }
}
