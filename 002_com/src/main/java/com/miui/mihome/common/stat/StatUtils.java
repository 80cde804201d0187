package com.miui.mihome.common.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Usage counters of the launcher (preset app clicks, downloads, deletes, unlocks), kept in the
 * "stat" preferences as one count per event and package; and the plain GET that the launcher
 * uses to ask its server.
 */
public class StatUtils {
    private static final String PREFS = "stat";

    public static void init(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong("first_start", System.currentTimeMillis()).apply();
    }

    public static void recordEvent(Context context, String packageName, String event) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = event + ":" + packageName;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    public static void recordUnlock(Context context) {
        recordEvent(context, context.getPackageName(), "unlock");
    }

    public static byte[] getBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** GETs uri with the parameters added to its query; the body, or null on an HTTP error. */
    public static String httpGet(Uri uri, List<NameValuePair> params, Context context) throws IOException {
        Uri.Builder builder = uri.buildUpon();
        for (NameValuePair param : params) {
            builder.appendQueryParameter(param.getName(), param.getValue());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
