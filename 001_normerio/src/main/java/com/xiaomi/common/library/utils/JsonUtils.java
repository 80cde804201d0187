/*
 * Reads server responses and pulls fields out of their JSON envelope. That envelope has a
 * "responseHeader" object with status, errcode and lastModified, a "response" object with a
 * session, and a top-level "sid". readFromStream turns a stream into one string for the other
 * methods to parse. Each parser returns false, null or -1 on empty input or any parse failure,
 * printing the exception rather than throwing. decodeJsonLanguageString separately picks a
 * locale-specific value out of a small JSON map.
 */
package com.xiaomi.common.library.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String readFromStream(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }

        // Lines are concatenated without their line breaks, so a two-line body becomes one line.
        // The stream is decoded with the platform default charset and is not closed here, so the
        // caller still owns it.
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String s = null;
        try {
            while ((s = reader.readLine()) != null) {
                builder.append(s);
            }
        } catch (IOException e) {
            e.printStackTrace();

            if (e instanceof SocketException || e instanceof SocketTimeoutException) {
            } else if (e instanceof UnknownHostException) {
            } else {
            }
            // Every IOException, whatever its kind, gives null and discards any text already read.
            return null;
        }
        return builder.toString();
    }

    public static boolean isNewDataAvailable(String content) {
        if (content == null || "".equals(content)) {
            return false;
        }
        try {
            JSONObject responseObject;
            int status = 0;
            // First tries the numeric responseHeader.status; a status that is present but not 200
            // returns false without consulting errcode.
            try {
                responseObject = new JSONObject(content);
                status = responseObject.getJSONObject("responseHeader").getInt("status");
                if (status == 200) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception re) {
                // Reached only when the status lookup threw, for example with no "status" key or a
                // non-numeric one; responseHeader.errcode then decides, and 200 means true.
                // Unparseable content fails again here and yields false.
                try {
                    responseObject = new JSONObject(content);
                    status = responseObject.getJSONObject("responseHeader").getInt("errcode");
                    if (status == 200) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (JSONException e) {
                    re.printStackTrace();
                    return false;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isValidResponseContent(String content) {
        boolean valid = false;
        if (content == null || "".equals(content)) {
            return valid;
        }
        try {
            JSONObject responseObject;
            int status = 0;
            try {
                // Same test as the first branch of isNewDataAvailable but with no errcode
                // fallback: only a numeric status of 200 gives true.
                responseObject = new JSONObject(content);
                status = responseObject.getJSONObject("responseHeader").getInt("status");
                if (status == 200) {
                    valid = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (RuntimeException re) {
                re.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid;
    }

    /**
     * 响应头中的 status 是否为 304
     */
    public static boolean is304Response(String response) {
        // Unlike the other checks, this one also rejects whitespace-only input up front.
        if (response == null || response.trim().length() == 0) {
            return false;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            int status = jsonObject.getJSONObject("responseHeader").getInt("status");
            if (status == 304) {
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isSessionTimeOut(String content) {
        boolean valid = false;
        if (content == null || "".equals(content)) {
            return valid;
        }
        try {
            try {
                // The status is read as a string, so a numeric 403 is coerced to "403" and also
                // matches; "ok" or any other value leaves the result false.
                if (!new JSONObject(content).getJSONObject("responseHeader").getString("status")
                        .equals("ok")) {
                    if (new JSONObject(content).getJSONObject("responseHeader").getString("status")
                            .equals("403")) {
                        valid = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (RuntimeException re) {
                re.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid;
    }

    public static long getJsonContentTimestamp(String content) {
        if (content == null || "".equals(content)) {
            return -1;
        }

        long timestamp = -1;
        JSONObject responseObj;
        try {
            responseObj = new JSONObject(content);
            // The result stays -1 when the header or its lastModified is missing or not a number.
            timestamp = responseObj.getJSONObject("responseHeader").getLong("lastModified");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RuntimeException re) {
            re.printStackTrace();
        }

        return timestamp;
    }

    public static String getSession(String content) {
        if (content == null || "".equals(content)) {
            return null;
        }

        String session = null;
        JSONObject responseObj;
        try {
            responseObj = new JSONObject(content);
            // The session sits under "response", not "responseHeader"; null comes back if either
            // is missing.
            session = responseObj.getJSONObject("response").getString("session");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RuntimeException re) {
            re.printStackTrace();
        }

        return session;
    }

    public static String getSID(String content) {
        if (content == null || "".equals(content)) {
            return null;
        }

        String session = null;
        JSONObject responseObj;
        try {
            responseObj = new JSONObject(content);
            // sid is read from the top level of the object.
            session = responseObj.getString("sid");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RuntimeException re) {
            re.printStackTrace();
        }

        return session;

    }

    /**
     * 该方法用来解析{en=xx,zh=yy}这样的字符串
     */
    public static String decodeJsonLanguageString(String value) {
        // Example: the value {"en":"Hi","zh":"Ni"} under an English locale looks up "en" and
        // returns "Hi". A value not starting with "{" is returned unchanged, and so is the
        // original when every lookup fails.
        String str = value;
        if (str != null && str.startsWith("{")) {
            try {
                JSONObject object = new JSONObject(value);
                str = object.getString(getLanguage());
            } catch (Exception e) {
                // When no key matches the language code, this falls back to the "zh" key for the
                // two Chinese locale strings and to "en" for everything else.
                try {
                    JSONObject object = new JSONObject(value);
                    if (!"zh_TW".equals(JsonUtils.getLanguage()) && !"zh_CN".equals(JsonUtils.getLanguage())) {
                        str = object.getString("en");
                    } else {
                        str = object.getString("zh");
                    }
                } catch (Exception e1) {
                    // be ignored
                }
            }
        }
        return str;
    }

    public static String getLanguage() {
        // Only the language part of the default locale, such as "en", with no country.
        return Locale.getDefault().getLanguage();
    }
}
