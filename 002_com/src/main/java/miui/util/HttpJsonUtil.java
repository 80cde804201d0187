/*
 * Converts between Java collections and org.json values and reduces maps for HTTP parameters.
 * toMap and the private unwrapJson call each other to turn a JSONObject tree into nested HashMaps
 * and ArrayLists, with JSONObject.NULL becoming null. toJsonCompatible goes the other way,
 * recursively wrapping Lists into JSONArray and Maps into JSONObject. toNameValuePairs and
 * firstValues turn maps into a parameter list and a single-valued map.
 */
package miui.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpJsonUtil {

    /**
     * Returns null for a null map; a null value becomes an empty string so every key still yields
     * a pair, in the map's iteration order.
     */
    public static List<NameValuePair> toNameValuePairs(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value == null) {
                value = "";
            }
            params.add(new BasicNameValuePair(key, value));
        }
        return params;
    }

    public static Map<String, Object> toMap(JSONObject object) {
        if (object == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // keys() returns an untyped Iterator, so each key is cast to String.
        Iterator<?> keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            map.put(key, unwrapJson(object.opt(key)));
        }
        return map;
    }

    /**
     * Only List and Map are converted; anything else, including null and values that are already
     * JSON, is returned unchanged. Map keys must be Strings, since each is cast before put.
     */
    public static Object toJsonCompatible(Object obj) {
        Object json;
        if (obj instanceof List<?>) {
            List<?> list = (List<?>) obj;
            JSONArray jsonArray = new JSONArray();
            for (Object item : list) {
                jsonArray.put(toJsonCompatible(item));
            }
            json = jsonArray;
        } else if (obj instanceof Map<?, ?>) {
            JSONObject jsonObj = new JSONObject();
            Map<?, ?> map = (Map<?, ?>) obj;
            Set<?> keys = map.keySet();

            for (Object key : keys) {
                try {
                    jsonObj.put((String) key, toJsonCompatible(map.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            json = jsonObj;
        } else {
            json = obj;
        }
        return json;
    }

    /**
     * Never returns null; entries with a null key, a null list or an empty list are dropped, so
     * {a=[x, y], b=[]} gives {a=x}.
     */
    public static Map<String, String> firstValues(Map<String, List<String>> map) {
        Map<String, String> first = new HashMap<String, String>();
        if (map != null) {
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                String key = entry.getKey();
                List<String> value = entry.getValue();
                if (key != null && value != null && value.size() > 0) {
                    first.put(key, value.get(0));
                }
            }
        }

        return first;
    }

    /**
     * Recurses through objects and arrays; for [1, {"b": null}] it yields a List holding 1 and a
     * Map with b mapped to null. Other values pass through as org.json stored them.
     */
    private static Object unwrapJson(Object json) {
        Object value;
        if (json instanceof JSONObject) {
            value = toMap((JSONObject) json);
        } else if (json instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) json;
            int length = jsonArray.length();
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < length; i++) {
                list.add(unwrapJson(jsonArray.opt(i)));
            }
            value = list;
        } else if (json == JSONObject.NULL) {
            value = null;
        } else {
            value = json;
        }
        return value;
    }
}
