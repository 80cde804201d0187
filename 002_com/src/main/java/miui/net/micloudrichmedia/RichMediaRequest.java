/*
 * Base for signed HTTP requests to the rich-media service, plus a cache-file store that lets
 * downloads resume. Subclasses supply their own query parameters and HTTP method.
 * buildSignedParams adds the extra parameters and a signature, and requestJson sends them as a
 * query, decrypts the body with the token's security key and parses it as JSON. openConnection2
 * sets timeouts, cookie and user agent on each connection it opens. loadTemporaryData and
 * saveTemporaryData read and write a file in the app cache directory, keyed by a name the caller
 * chooses.
 */
package miui.net.micloudrichmedia;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

import callatra.com.google.android.collects.Maps;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import lombok.SneakyThrows;

import normerio.miui.net.CloudCoder;
import normerio.miui.net.CloudManager;
import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.exception.MiCloudServerException;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

abstract class RichMediaRequest {
    private static final String TAG = RichMediaRequest.class.getName();
    /**
     * %s is filled with the user id by String.format in buildSignedParams and requestJson.
     */
    protected final static String URL = CloudManager.URL_RICH_MEDIA_BASE + "/mic/file/v2/user/%s/full";
    protected String mUrl = null;
    /**
     * Extra parameters set through addParam; a repeated key keeps the last value.
     */
    private final Map<String, String> extraParams = Maps.newHashMap();

    protected abstract List<NameValuePair> createParams(String security);

    protected abstract String getHttpMethod();

    /**
     * Returns null for an empty url. On a malformed URL or an I/O error the stack trace is printed
     * and whatever connection was created, possibly null, is returned; the connection is not yet
     * connected.
     */
    protected HttpURLConnection openConnection2(String url, String cookie) {
        HttpURLConnection connection = null;
        if (TextUtils.isEmpty(url)) {
            return connection;
        }
        MiCloudRichMediaManager.log("The connection url is:" + url);
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 30 seconds, given in milliseconds.
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);
            connection.setRequestMethod(getHttpMethod());
            if (!TextUtils.isEmpty(cookie)) {
                connection.setRequestProperty("Cookie", cookie);
            }
            connection.setRequestProperty("User-Agent", CloudManager.getUserAgent());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return connection;
    }

    /**
     * Example: url "u" with query "a=1" gives "u?a=1"; an empty or null query returns url
     * unchanged.
     */
    protected String appendQuery(String url, String query) {
        return !TextUtils.isEmpty(query) ? String.format("%s?%s", url, query) : url;
    }

    /**
     * Uses mUrl when it is set, otherwise the user-scoped template, so the result may still
     * contain %s.
     */
    protected String getBaseUrl() {
        String baseUrl;
        String defaultUrl = URL;
        if (TextUtils.isEmpty(mUrl)) {
            baseUrl = defaultUrl;
        } else {
            baseUrl = mUrl;
        }
        return baseUrl;
    }

    public RichMediaRequest addParam(String key, String val) {
        extraParams.put(key, val);
        return this;
    }

    @SneakyThrows
    public List<NameValuePair> buildSignedParams(String security, String userId) {
        List<NameValuePair> list = createParams(security);
        if (list == null) {
            list = new ArrayList<NameValuePair>();
        }
        if (!extraParams.isEmpty()) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                // Extra values are encoded with the security key before signing, so the signature
                // covers the encoded form.
                list.add(new BasicNameValuePair(entry.getKey(), CloudCoder.encodeString(security, entry.getValue(), "UTF-8")));
            }
        }
        // The TreeMap sorts parameters by name, so the signature does not depend on the HashMap's
        // iteration order; if two entries share a name, the later one wins here while both stay in
        // the list.
        TreeMap<String, String> params = new TreeMap<String, String>();
        for (NameValuePair pair : list) {
            params.put(pair.getName(), pair.getValue());
        }
        // The signature covers the method, the base URL with the user id filled in and every
        // parameter added before it; it is appended last and is not part of its own input.
        list.add(new BasicNameValuePair("signature", CloudCoder.generateSignature(getHttpMethod(), String.format(getBaseUrl(),
                userId), params, security)));
        return list;
    }

    public JSONObject requestJson(String userId, ExtendedAuthToken st, String serviceToken) {
        BufferedReader br = null;
        JSONObject json = null;
        HttpURLConnection connection = null;
        try {
            List<NameValuePair> list = buildSignedParams(st.security, userId);
            // The signed parameters go into the URL as a UTF-8 form-encoded query.
            String url = appendQuery(String.format(getBaseUrl(), userId), URLEncodedUtils.format(list, "UTF-8"));
            connection = openConnection2(url, serviceToken);
            connection.connect();
            if (CommonConstants.IS_DEBUG) {
                Log.i(TAG, "connect http request " + connection.getURL());
            }
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                // Lines are joined without their line breaks before decoding.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                String jsonStr = sb.toString();
                json = new JSONObject(CloudCoder.decodeString(st.security, jsonStr, "UTF-8"));
            } else if (MiCloudServerException.isMiCloudServerException(responseCode)) {
                throw sneakyThrow(new MiCloudServerException(responseCode));
            } else {
                // Other status codes are only logged, leaving json null.
                MiCloudRichMediaManager.log(String.format("The responsed message is %s, code is %d", connection.getResponseMessage(),
                        responseCode));
            }
        } catch (IOException e) {
            // I/O, JSON and decryption failures are printed and also yield a null result.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return json;
    }

    protected ByteArrayOutputStream loadTemporaryData(Context context, String fileName) {
        ByteArrayOutputStream stream = null;
        // The cache file sits directly under the app cache directory, with fileName as its name.
        File file = new File(context.getCacheDir() + File.separator + fileName);
        if (file.exists()) {
            MiCloudRichMediaManager.log(String.format("getTemporaryDownloadData:The temporary downloaded file %s exist",
                    file.getName()));
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                stream = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len = 0;
                // The whole file is copied into memory.
                while ((len = fis.read(buf)) != -1) {
                    stream.write(buf, 0, len);
                }
                stream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Deleting in finally removes the file even when reading failed; a failed open
                // returns null, while a failed read returns the bytes copied so far.
                file.delete();
            }
        }
        return stream;
    }

    protected void saveTemporaryData(Context context, ByteArrayOutputStream stream, String fileName) {
        FileOutputStream fos = null;
        try {
            MiCloudRichMediaManager.log(String.format("Save temporary downloaded data to file %s", fileName));
            // Overwrites any existing file of that name with the stream's full contents; failures
            // are printed and ignored.
            fos = new FileOutputStream(
                    context.getCacheDir() + File.separator + fileName);
            fos.write(stream.toByteArray());
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is needed and
        // the original exception propagates unchanged.
        throw (T) thrown;
    }
}
