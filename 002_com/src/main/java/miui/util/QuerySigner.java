package miui.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a request's query for a server app: the parameters (values as the caller encoded them)
 * and the app name in key order as k=v joined by '&', then "sign", the SHA-1 in hex of that text
 * followed by the app secret.
 */
public final class QuerySigner {
    private QuerySigner() {
    }

    public static String buildSignedQuery(Map<String, String> params, String app, String secret) {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    sorted.put(e.getKey(), e.getValue());
                }
            }
        }
        sorted.put("app", app);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        String sign = HexCodec.sha1Hex(sb.toString() + secret);
        return sb.append("&sign=").append(sign).toString();
    }
}
