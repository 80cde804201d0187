/*
 * Turns org.json trees into plain Java maps and lists, and joins maps into key=value text. toMap
 * and unwrapJsonValue call each other recursively: objects become HashMaps, arrays become
 * ArrayLists in the same order, JSONObject.NULL becomes null, and strings, numbers and booleans
 * pass through unchanged. parseJsonBytes decodes raw bytes with the given charset and hands the
 * resulting object to toMap.
 */
package com.xiaomi.mms.utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Null input gives null; each key maps to its unwrapped value, so nested objects come back as
     * nested maps.
     */
    public static Map<String, Object> toMap(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        JSONObject json = jsonObject;
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while(keys.hasNext()) {
           String key = keys.next();
           Object value = unwrapJsonValue(json.opt(key));
           map.put(key, value);
        }
        return map;
    }
    
    /**
     * Returns null when the charset name is unsupported or the text is not a JSON object; the
     * exception is printed, not thrown.
     */
    public static Map<String, Object> parseJsonBytes(byte[] content, String charsetName) {
        try {
            String responseString = new String(content, charsetName);
            return toMap(new JSONObject(responseString));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Entries appear in the map's own iteration order with no escaping: a map iterating a→1 then
     * b→2, joined with "&", gives "a=1&b=2". An empty map gives "" and a null map gives null.
     */
    public static String joinMap(Map<?, ?> params, String separator) {
        if (params == null)
            return null;
        
        Set<?> set = params.entrySet();
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : set) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) item;
            if (!first) sb.append(separator);
            else first = false;
            sb.append(entry.getKey());
            sb.append('=');
            sb.append(entry.getValue());
        }
        return sb.toString();
    }
    
    /**
     * Array elements are unwrapped one by one, so an array of objects becomes a list of maps.
     */
    private static Object unwrapJsonValue(Object value) {
        if (value instanceof JSONObject) {
            value = toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            int count = array.length();
            List<Object> values = new ArrayList<Object>();
            for (int i = 0; i < count; ++i) {
                values.add(unwrapJsonValue(array.opt(i)));
            }
            value = values;
        } else if (value == JSONObject.NULL) {
            value = null;
        }
        return value;
    }
}
