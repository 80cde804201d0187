/*
 * Base for rich-media requests: subclasses supply the URL, the HTTP method and the parameter list,
 * and this class opens connections, signs parameters and handles partial-download cache files.
 * requestJson is the signed path. buildSignedParams merges the subclass parameters with encoded
 * extra parameters and appends a signature, and the result becomes the query string of the
 * user-specific URL. The response body is then decoded with the same security key and parsed as
 * JSON. readTemporaryData and saveTemporaryData keep raw bytes in the app cache directory under a
 * name the caller gives, and the download request uses them around a transfer.
 */
package miui.net.micloudrichmedia;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.collect.Maps;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

import normerio.miui.net.CloudCoder;
import miui.net.CredentialPair;
import normerio.miui.net.exception.MiCloudServerException;
import normerio.miui.net.CloudManager;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

abstract class MiCloudRichMediaRequest {
    /**
     * The %s takes the user id; getBaseUrl values are passed through String.format with userId the
     * same way before signing and connecting.
     */
    protected static final String URL = CloudManager.URL_RICH_MEDIA_BASE + "/mic/file/v2/user/%s/full";
    /**
     * Extra query parameters set through addParam; a repeated key keeps its last value, and values
     * are stored plain and encoded only when signing.
     */
    private final Map<String, String> extraParams = Maps.newHashMap();

    protected abstract String getBaseUrl();

    protected abstract String getRequestMethod();

    /**
     * May return null, which buildSignedParams treats as no parameters.
     */
    protected abstract List<NameValuePair> createParams(String str)
            throws IllegalBlockSizeException, BadPaddingException, IOException;

    /**
     * Returns a configured connection that is not yet connected, with 30-second timeouts, the
     * cookie and the user agent set; it returns null for an empty URL or when opening fails, and
     * the error is only printed.
     */
    protected HttpURLConnection openConnection2(String urlString, String cookie) {
        HttpURLConnection connection = null;
        if (!TextUtils.isEmpty(urlString)) {
            MiCloudRichMediaManager.log("The connection url is:" + urlString);
            try {
                connection = (HttpURLConnection) new URL(urlString).openConnection();
                connection.setReadTimeout(30000);
                connection.setConnectTimeout(30000);
                connection.setRequestMethod(getRequestMethod());
                connection.setRequestProperty("Cookie", cookie);
                connection.setRequestProperty("User-Agent", CloudManager.getUserAgent());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return connection;
    }

    /**
     * Appends the query only when it is non-empty, e.g. ("u", "a=1") gives "u?a=1" and ("u", "")
     * gives "u".
     */
    protected String buildUrl(String url, String params) {
        return !TextUtils.isEmpty(params) ? String.format("%s?%s", new Object[]{url, params}) : url;
    }

    /**
     * Returns this so calls can be chained.
     */
    public MiCloudRichMediaRequest addParam(String key, String value) {
        this.extraParams.put(key, value);
        return this;
    }

    /**
     * A list returned by createParams must be mutable, because the extra parameters and the
     * signature are added to it.
     */
    public List<NameValuePair> buildSignedParams(String securityKey, String userId)
            throws IllegalBlockSizeException, BadPaddingException, IOException {
        List<NameValuePair> paramsList = createParams(securityKey);
        if (paramsList == null) {
            paramsList = new ArrayList<NameValuePair>();
        }
        if (!this.extraParams.isEmpty()) {
            for (Map.Entry<String, String> entry : this.extraParams.entrySet()) {
                // Each extra value is encoded with the security key before signing, so the
                // signature covers the encoded form.
                paramsList.add(new BasicNameValuePair(entry.getKey(), CloudCoder.encodeString(securityKey, entry.getValue(), "UTF-8")));
            }
        }
        // The TreeMap orders parameters by name for the signature; for a duplicate name only the
        // last value is signed, though the list still carries both.
        TreeMap<String, String> paramsMap = new TreeMap<String, String>();
        for (NameValuePair param : paramsList) {
            paramsMap.put(param.getName(), param.getValue());
        }
        // The signed URL is the base URL with the user id filled in; the signature is added only
        // after the map is built, so it is not part of what it signs.
        paramsList.add(new BasicNameValuePair("signature", CloudCoder.generateSignature(getRequestMethod(), String.format(getBaseUrl(), new Object[]{userId}), paramsMap, securityKey)));
        return paramsList;
    }

    /**
     * Returns the decoded JSON, or null when the status is neither 200 nor a recognised server
     * error, or when reading, decoding or parsing fails; recognised server errors throw
     * MiCloudServerException.
     */
    public JSONObject requestJson(String userId, CredentialPair credential, String cookie) throws MiCloudServerException {
        try {
            JSONObject json = null;
            HttpURLConnection conn = null;
            BufferedReader input = null;
            try {
                List<NameValuePair> params = buildSignedParams(credential.security, userId);
                // Query values are URL-encoded as UTF-8 only after signing, so the signature was
                // computed over the unencoded values.
                conn = openConnection2(buildUrl(String.format(getBaseUrl(), new Object[]{userId}), URLEncodedUtils.format(params, "UTF-8")), cookie);
                conn.connect();
                int respCode = conn.getResponseCode();
                if (respCode == 200) {
                    input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder responseString = new StringBuilder();
                    while (true) {
                        // readLine drops line breaks, so a multi-line body is joined into one
                        // string before decoding.
                        String line = input.readLine();
                        if (line == null) {
                            break;
                        }
                        responseString.append(line);
                    }
                    // The body is decoded with the same security key that encoded the request
                    // values.
                    json = new JSONObject(CloudCoder.decodeString(credential.security, responseString.toString(), "UTF-8"));
                } else if (MiCloudServerException.isMiCloudServerException(respCode)) {
                    throw new MiCloudServerException(respCode);
                } else {
                    MiCloudRichMediaManager.log(String.format("The responsed message is %s, code is %d", new Object[]{conn.getResponseMessage(), Integer.valueOf(respCode)}));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return json;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Loads the cache file into memory and deletes it on every path once it exists, so cached
     * bytes are used at most once and a caller must save again to keep them. It returns null when
     * no file exists or the file cannot be opened; a read error part-way returns the bytes read so
     * far.
     */
    protected ByteArrayOutputStream readTemporaryData(Context context, String fileName) {
        ByteArrayOutputStream outSteam = null;
        // The name is joined onto the cache directory path as given, e.g. the SHA-1 hex string
        // from the download request.
        File filesDir = new File(context.getCacheDir() + File.separator + fileName);
        if (filesDir.exists()) {
            MiCloudRichMediaManager.log(String.format("getTemporaryDownloadData:The temporary downloaded file %s exist", new Object[]{filesDir.getName()}));
            InputStream is = null;
            try {
                is = new FileInputStream(filesDir);
                outSteam = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = is.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    outSteam.write(buffer, 0, len);
                }
                outSteam.flush();
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                filesDir.delete();
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                filesDir.delete();
            } catch (IOException e4) {
                e4.printStackTrace();
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e32) {
                        e32.printStackTrace();
                    }
                }
                filesDir.delete();
            } catch (Throwable th) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e42) {
                        e42.printStackTrace();
                    }
                }
                filesDir.delete();
                throw th;
            }
        }
        return outSteam;
    }

    /**
     * Overwrites the cache file with every byte in outStream; failures are only printed, so a
     * caller cannot tell whether the data was kept.
     */
    protected void saveTemporaryData(Context context, ByteArrayOutputStream outStream, String fileName) {
        FileOutputStream os = null;
        try {
            MiCloudRichMediaManager.log(String.format("Save temporary downloaded data to file %s", new Object[]{fileName}));
            os = new FileOutputStream(context.getCacheDir() + File.separator + fileName);
            os.write(outStream.toByteArray());
            os.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
