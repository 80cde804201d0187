package normerio.miui.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import miui.net.HeaderContent;
import normerio.miui.net.exception.AccessDeniedException;
import normerio.miui.net.exception.AuthenticationFailureException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain HTTP requests of the account and cloud clients. Parameters go in the query (GET) or as a
 * form body (POST), cookies in the Cookie header. The response's headers, and the cookies it sets
 * (userId, passToken, serviceToken...), are read through getHeader. 403 is an
 * AccessDeniedException, 401 an AuthenticationFailureException, any other status but 2xx (or a
 * redirect that is not followed) an IOException.
 */
public final class SimpleRequest {
    private static final int TIMEOUT = 30000;

    private SimpleRequest() {
    }

    public static class StringContent extends HeaderContent {
        private final String body;

        public StringContent(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    public static class MapContent extends HeaderContent {
        private final Map<String, Object> body;

        public MapContent(Map<String, Object> body) {
            this.body = body;
        }

        public Object getFromBody(String key) {
            return body.get(key);
        }
    }

    public static class StreamContent extends HeaderContent {
        private final InputStream stream;

        public StreamContent(InputStream stream) {
            this.stream = stream;
        }

        public InputStream getStream() {
            return stream;
        }

        public void closeStream() {
            try {
                stream.close();
            } catch (IOException e) {
                // nothing more to release
            }
        }
    }

    public static StringContent getAsString(String url, Map<String, String> params,
            Map<String, String> cookies, boolean followRedirects)
            throws IOException, AccessDeniedException, AuthenticationFailureException {
        return readString(open("GET", url, params, cookies, followRedirects));
    }

    public static StringContent postAsString(String url, Map<String, String> params,
            Map<String, String> cookies, boolean followRedirects)
            throws IOException, AccessDeniedException, AuthenticationFailureException {
        return readString(open("POST", url, params, cookies, followRedirects));
    }

    public static MapContent getAsMap(String url, Map<String, String> params,
            Map<String, String> cookies, boolean followRedirects)
            throws IOException, AccessDeniedException, AuthenticationFailureException {
        return toMap(getAsString(url, params, cookies, followRedirects));
    }

    public static MapContent postAsMap(String url, Map<String, String> params,
            Map<String, String> cookies, boolean followRedirects)
            throws IOException, AccessDeniedException, AuthenticationFailureException {
        return toMap(postAsString(url, params, cookies, followRedirects));
    }

    public static StreamContent getAsStream(String url, Map<String, String> params,
            Map<String, String> cookies)
            throws IOException, AccessDeniedException, AuthenticationFailureException {
        HttpURLConnection conn = open("GET", url, params, cookies, true);
        StreamContent content = new StreamContent(conn.getInputStream());
        content.putHeaders(headersOf(conn));
        return content;
    }

    /** The JSON object text as a map: objects as maps, arrays as lists, JSON null as null. */
    static MapContent toMap(StringContent content) throws IOException {
        MapContent map = new MapContent(parseJson(content.getBody()));
        map.putHeaders(content.getHeaders());
        return map;
    }

    static Map<String, Object> parseJson(String text) throws IOException {
        try {
            return toMap(new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException("response is no JSON object", e);
        }
    }

    private static Map<String, Object> toMap(JSONObject obj) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Iterator<String> it = obj.keys(); it.hasNext();) {
            String key = it.next();
            map.put(key, toValue(obj.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    static String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static HttpURLConnection open(String method, String url, Map<String, String> params,
            Map<String, String> cookies, boolean followRedirects)
            throws IOException, AccessDeniedException, AuthenticationFailureException {
        String query = encodeParams(params);
        boolean post = "POST".equals(method);
        if (!post && query.length() > 0) {
            url = url + (url.indexOf('?') >= 0 ? '&' : '?') + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setInstanceFollowRedirects(followRedirects);
        conn.setRequestMethod(method);
        if (cookies != null && !cookies.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : cookies.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
            conn.setRequestProperty("Cookie", sb.toString());
        }
        if (post) {
            byte[] body = query.getBytes("UTF-8");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        int code = conn.getResponseCode();
        if (code == HttpURLConnection.HTTP_FORBIDDEN) {
            throw new AccessDeniedException("access denied: " + url);
        }
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            throw new AuthenticationFailureException("authentication failure: " + url);
        }
        boolean redirect = code >= 300 && code < 400 && !followRedirects;
        if ((code < 200 || code >= 300) && !redirect) {
            throw new IOException("unexpected HTTP status " + code + ": " + url);
        }
        return conn;
    }

    private static StringContent readString(HttpURLConnection conn) throws IOException {
        try {
            InputStream in = conn.getResponseCode() < 300 ? conn.getInputStream() : conn.getErrorStream();
            String body = "";
            if (in != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                try {
                    while ((n = in.read(b)) > 0) {
                        buf.write(b, 0, n);
                    }
                } finally {
                    in.close();
                }
                body = buf.toString("UTF-8");
            }
            StringContent content = new StringContent(body);
            content.putHeaders(headersOf(conn));
            return content;
        } finally {
            conn.disconnect();
        }
    }

    /** Each header's first value, and each cookie that the response sets, by name. */
    private static Map<String, String> headersOf(HttpURLConnection conn) {
        Map<String, String> headers = new HashMap<String, String>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            if (e.getKey() == null || e.getValue() == null || e.getValue().isEmpty()) {
                continue;
            }
            headers.put(e.getKey(), e.getValue().get(0));
            if ("Set-Cookie".equalsIgnoreCase(e.getKey())) {
                for (String cookie : e.getValue()) {
                    String pair = cookie.split(";", 2)[0];
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        headers.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        }
        return headers;
    }
}
