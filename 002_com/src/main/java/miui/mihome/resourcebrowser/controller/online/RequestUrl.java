package miui.mihome.resourcebrowser.controller.online;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * One request to the theme server: the address, its parameters, GET or POST, and request flags.
 * Flag 1 adds OnlineUrlFactory's common parameters (device, version, language...) when the
 * request is built; flag 4 sends the login cookie. Serializable, so screens hand it on in intents.
 */
public class RequestUrl implements Serializable, Cloneable {
    private static final long serialVersionUID = 1;
    public static final int FLAG_COMMON_PARAMS = 1;
    public static final int FLAG_LOGIN_COOKIE = 4;

    public enum HttpMethod {
        GET, POST
    }

    private String baseUrl;
    private LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
    private int requestFlag;
    private HttpMethod httpMethod = HttpMethod.GET;
    private String userPostBody;

    public RequestUrl(String url) {
        this(url, null, 0);
    }

    public RequestUrl(String url, int requestFlag) {
        this(url, null, requestFlag);
    }

    public RequestUrl(String url, Map<String, String> parameters) {
        this(url, parameters, 0);
    }

    public RequestUrl(String url, Map<String, String> parameters, int requestFlag) {
        this.baseUrl = url;
        if (parameters != null) {
            this.parameters.putAll(parameters);
        }
        this.requestFlag = requestFlag;
    }

    public void addParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void addRequestFlag(int flag) {
        requestFlag |= flag;
    }

    public void setHttpMethod(HttpMethod method) {
        this.httpMethod = method;
    }

    public boolean usingHttpGetMethod() {
        return httpMethod == HttpMethod.GET;
    }

    /** A body sent as it is in a POST, instead of the form parameters. */
    public void setUserPostBody(String body) {
        this.userPostBody = body;
    }

    private Map<String, String> getFinalParameters() {
        LinkedHashMap<String, String> all = new LinkedHashMap<String, String>();
        if ((requestFlag & FLAG_COMMON_PARAMS) != 0) {
            all.putAll(OnlineUrlFactory.getCommonParams());
        }
        all.putAll(parameters);
        return all;
    }

    private static String appendQuery(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /** The address with every parameter in its query. */
    public String getFinalGetUrl() {
        return appendQuery(baseUrl, getFinalParameters());
    }

    /** The address and the body of the POST form of this request. */
    public Pair<String, ? extends HttpEntity> getFinalPostUrl() throws UnsupportedEncodingException {
        if (userPostBody != null) {
            return new Pair<String, StringEntity>(appendQuery(baseUrl, getFinalParameters()), new StringEntity(userPostBody, "UTF-8"));
        }
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : getFinalParameters().entrySet()) {
            if (entry.getValue() != null) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        return new Pair<String, UrlEncodedFormEntity>(baseUrl, new UrlEncodedFormEntity(pairs, "UTF-8"));
    }

    public List<Header> getFinalHeaders() {
        List<Header> headers = new ArrayList<Header>();
        if ((requestFlag & FLAG_LOGIN_COOKIE) != 0) {
            String cookie = OnlineUrlFactory.getLoginCookie();
            if (!TextUtils.isEmpty(cookie)) {
                headers.add(new BasicHeader("Cookie", cookie));
            }
        }
        return headers;
    }

    /** The server's answer is read as it comes. */
    public InputStream getRequestResultInputStream(InputStream in) {
        return in;
    }

    /** Names this request for caches: the address with its own parameters in key order. */
    public String getUrlId() {
        return appendQuery(baseUrl, new TreeMap<String, String>(parameters)) + "#" + httpMethod;
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestUrl clone() {
        try {
            RequestUrl copy = (RequestUrl) super.clone();
            copy.parameters = (LinkedHashMap<String, String>) parameters.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
