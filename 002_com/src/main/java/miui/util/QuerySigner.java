package miui.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Signs a server request: the sign of its parameters, and the query that carries it. */
public class QuerySigner {
    // Hashes the key, the sorted key/value pairs and the secret; empty for an empty map.
    public static String buildSignature(HashMap<String, String> hashMap, String str, String str2) {
        if (hashMap.isEmpty()) {
            return "";
        }
        String[] strArr = hashMap.keySet().toArray(new String[0]);
        // Sorting makes the signature independent of HashMap order. Appkey K, secret S and {b=2,
        // a=1} hash "Ka1b2S".
        Arrays.sort(strArr);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        for (String key : strArr) {
            stringBuilder.append(key).append(hashMap.get(key));
        }
        return HexCodec.sha1Hex(stringBuilder.append(str2).toString()).toUpperCase();
    }

    public static String buildSignedQuery(HashMap<String, String> hashMap, String str, String str2) {
        String buildSignature = buildSignature(hashMap, str, str2);
        // An empty map yields an empty string instead of a query.
        if (buildSignature.length() == 0) {
            return buildSignature;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("appkey=").append(str).append("&sign=").append(buildSignature);
        // Parameters follow map order and are not URL-encoded. Only the signature uses sorted
        // keys.
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            stringBuilder.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        return stringBuilder.toString();
    }
}
