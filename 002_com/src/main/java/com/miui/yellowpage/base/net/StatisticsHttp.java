package com.miui.yellowpage.base.net;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * The HTTP side of the usage statistics upload (StatisticReporter, BusinessStatistic): a batch of
 * records goes as one "value" parameter (the records as a JSON array, Base64-encoded), signed by
 * "s" (the MD5 hex of the parameters before it, as a query string).
 */
public class StatisticsHttp {
    private static final int TIMEOUT_MS = 10000;

    public static HttpClient getHttpClient() {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        return new DefaultHttpClient(params);
    }

    /** The records, each a JSON object's text, as one JSON array. */
    public static String joinValues(List<String> records) {
        StringBuilder sb = new StringBuilder("[");
        for (String record : records) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(record);
        }
        return sb.append(']').toString();
    }

    public static String encodeValue(String value) {
        try {
            return Base64.encodeToString(value.getBytes("UTF-8"), Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String buildQuery(List<NameValuePair> params) {
        return URLEncodedUtils.format(params, "UTF-8");
    }

    public static String getKeyFromParams(List<NameValuePair> params) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buildQuery(params).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
