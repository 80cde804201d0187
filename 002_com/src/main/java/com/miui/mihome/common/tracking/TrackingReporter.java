package com.miui.mihome.common.tracking;

import android.content.Context;
import android.net.Uri;

import com.miui.mihome.channel.TrackingUtils;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reports to the launcher's servers: a form POST whose parameters travel with a "sign" parameter,
 * the MD5 of the parameters sorted by name (name=value joined by '&'), so the server can tell
 * they arrived whole.
 */
public class TrackingReporter {
    /** The server's answer; an IOException when it cannot be reached or answers with an error. */
    public static String postWithSignature(Context context, String url, List<NameValuePair> params) throws IOException {
        Uri.Builder form = new Uri.Builder();
        for (NameValuePair param : params) {
            form.appendQueryParameter(param.getName(), param.getValue());
        }
        form.appendQueryParameter("sign", sign(params));
        byte[] body = form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    static String sign(List<NameValuePair> params) {
        List<String> pairs = new ArrayList<String>();
        for (NameValuePair param : params) {
            pairs.add(param.getName() + "=" + param.getValue());
        }
        Collections.sort(pairs);
        return TrackingUtils.getMd5Digest(String.join("&", pairs));
    }
}
