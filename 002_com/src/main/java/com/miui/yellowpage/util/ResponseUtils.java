/*
 * Reports success only for a non-null JSON object whose "result" is "ok".
 */
package com.miui.yellowpage.util;

import org.json.JSONObject;

public class ResponseUtils {
    public static boolean isResultOk(JSONObject object) {
        return object != null && "ok".equals(object.optString("result"));
    }
}
